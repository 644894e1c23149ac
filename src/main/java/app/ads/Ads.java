/*
 * Reads whether the consent form is used from the stored ad-settings JSON, parsed again on every
 * call; a missing key reads as false.
 */
package app.ads;

import android.content.Context;

import app.utils.AppSettings;

/** Ad settings shared by all ad networks, as the web service gave them. */
public final class Ads {

    /** Whether the user is asked for ad consent (false before the first sync). */
    public static boolean isUserConsentFormEnabled(Context context) {
        return AppSettings.Ads.getSettings(context).optBoolean("user_consent_form_enabled");
    }
}
