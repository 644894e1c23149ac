/*
 * Reads the Audience Network flag from the stored ad-settings JSON, parsed again on every call; a
 * missing or unreadable setting gives false.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

/** Audience Network settings, as the web service gave them. */
public final class FacebookAn {

    /** Whether Audience Network is used (false before the first sync). */
    public static boolean isSupported(Context context) {
        return AppSettings.Ads.getSettings(context).optBoolean("facebook_an_supported");
    }
}
