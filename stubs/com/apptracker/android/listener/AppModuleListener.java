// Stand-in for the Leadbolt SDK.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String tag);
    void onModuleFailed(String tag, String error, boolean isRetrying);
    void onModuleCached(String tag);
    void onModuleClosed(String tag, boolean hasClicked);
    void onModuleClicked(String tag);
}
