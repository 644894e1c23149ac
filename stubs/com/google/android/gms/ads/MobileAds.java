// Stand-in for Google Mobile Ads: logs what it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        // Only logs the ID; the real call starts the Mobile Ads SDK.
        Log.i("MobileAds", "initialize(" + applicationId + ")");
    }
}
