/*
 * Keeps the app's state in the private SharedPreferences file app_settings: a start counter, the
 * last played channel URL, and, under Ads, the ad-settings JSON stored as text with its sync time,
 * plus the AdMob consent status. Reads never fail, since a missing key gives 0, null or an empty
 * JSON object. Writes use apply, which updates the in-memory values at once and saves to disk in
 * the background, so a read right after a write already sees the new value.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's settings. */
public final class AppSettings {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /** Counts one more app start; returns the count, 1 on the first. */
    public static int incrementAppStartCount(Context context) {
        // With no key yet, 0 + 1 stores and returns 1; a stored 2 becomes 3.
        final int count = getPreferences(context).getInt("app_start_count", 0) + 1;
        getPreferences(context).edit().putInt("app_start_count", count).apply();
        return count;
    }

    /** The stream URL of the last played channel, or {@code null}. */
    public static String getLastPlayedChannelUrl(Context context) {
        // A null result makes RadioChannelPlayerService stop without playing.
        return getPreferences(context).getString("last_played_channel_url", null);
    }

    /** Ad settings from the web service, and ad consent. */
    public static final class Ads {

        /** When (ms) the ad settings were last synced, 0 for never. */
        public static long getLastServerSynced(Context context) {
            // A value of 0 also means the settings were never stored, because setSettings always
            // writes both keys in one edit.
            return getPreferences(context).getLong("ads__last_server_synced", 0);
        }

        /** The ad settings, empty before the first sync. */
        public static JSONObject getSettings(Context context) {
            try {
                // The settings are kept as text, so every call parses a new object, and changes to
                // the returned object are not stored.
                return new JSONObject(getPreferences(context).getString("ads__settings", "{}"));
            } catch (JSONException e) {
                // Unreadable text counts as empty settings, so every flag reads false and every ID
                // reads null.
                return new JSONObject();
            }
        }

        /** Stores the ad settings, synced now. */
        public static void setSettings(Context context, JSONObject settings) {
            // The settings and the current wall-clock time in milliseconds go in one edit, so the
            // sync time always belongs to the stored settings.
            getPreferences(context).edit().putString("ads__settings", settings.toString())
                    .putLong("ads__last_server_synced", System.currentTimeMillis()).apply();
        }

        public static void setAdMobConsentStatus(Context context, ConsentStatus status) {
            // Stored by enum name, for example PERSONALIZED, which is how AppTest reads it back.
            getPreferences(context).edit().putString("ads__admob_consent_status", status.name()).apply();
        }
    }
}
