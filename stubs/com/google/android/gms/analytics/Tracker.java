// Stand-in for the Google Analytics SDK: writes a hit to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> hit) {
        // Only logs the hit; the real tracker sends it to Google Analytics.
        Log.i("GoogleAnalytics", trackingId + " " + hit);
    }
}
