/*
 * Reads AdMob's flag and IDs from the ad-settings JSON that AppSettings.Ads stores; each call
 * parses the stored text again, so a newly stored sync shows up at once.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

/** AdMob settings, as the web service gave them. */
public final class AdMob {

    /** Whether AdMob is used (false before the first sync). */
    public static boolean isSupported(Context context) {
        // optBoolean gives false for a missing key, and also accepts the string "true".
        return AppSettings.Ads.getSettings(context).optBoolean("admob_supported");
    }

    /** The AdMob app ID, or {@code null} when none is known. */
    public static String getAppId(Context context) {
        // A number stored under this key comes back as its text, since optString converts
        // non-string values.
        return AppSettings.Ads.getSettings(context).optString("admob_app_id", null);
    }

    /** The AdMob publisher ID, or {@code null} when none is known. */
    public static String getPublisherId(Context context) {
        return AppSettings.Ads.getSettings(context).optString("admob_publisher_id", null);
    }
}
