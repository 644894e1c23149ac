// Stand-in for the Leadbolt SDK: logs the session and keeps the module events' listener.
package com.apptracker.android.track;

import android.content.Context;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public class AppTracker {
    private static AppModuleListener moduleListener;

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    public static AppModuleListener getModuleListener() {
        return moduleListener;
    }

    public static void startSession(Context context, String apiKey, boolean hasUserConsent) {
        Log.i("AppTracker", "startSession(" + apiKey + ")");
    }
}
