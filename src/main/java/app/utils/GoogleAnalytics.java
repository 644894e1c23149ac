/*
 * Names the app's analytics events as enum constants, each carrying the text sent as the event's
 * action. JobService receives a constant's name() as an intent action and calls sendEvent on its
 * worker thread. Each send gets the SDK instance and makes a new tracker from the tracking ID
 * string resource, always with category app.
 */
package app.utils;

import android.content.Context;

import app.R;

import com.google.android.gms.analytics.HitBuilders;

/** Sends the app's events to Google Analytics. */
public final class GoogleAnalytics {

    /** Events of the app. */
    public enum Action {
        USER_KEPT_APP_FOR_3PLUS_DAYS("keeps app for 3+ days"),
        USER_OPENS_APP_AT_3RD_TIME("opens app at 3rd time");

        /**
         * The text sent to analytics. It differs from name(), which JobService uses as the intent
         * action.
         */
        private final String name;

        Action(String name) {
            this.name = name;
        }

        /** Sends this action as an event hit with the app's tracking ID. */
        public void sendEvent(Context context) {
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.google_analytics__tracking_id))
                    .send(new HitBuilders.EventBuilder().setCategory("app").setAction(name).build());
        }
    }
}
