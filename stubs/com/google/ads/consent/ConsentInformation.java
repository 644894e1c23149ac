// Stand-in for Google's ad consent SDK: keeps the status that the user chose.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ad_consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Matters only to the real ad service. */
    public void addTestDevice(String deviceId) {
    }

    /** Answers the status held, UNKNOWN until one is chosen; fails without a publisher ID. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        for (String id : publisherIds)
            if (id == null) {
                listener.onFailedToUpdateConsentInfo("No publisher ID");
                return;
            }
        // Answers at once from stored preferences; the real SDK asks a server and calls back
        // later.
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(preferences.getString("status", "UNKNOWN")));
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString("status", status.name()).apply();
    }
}
