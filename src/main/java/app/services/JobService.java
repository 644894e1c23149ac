/*
 * An IntentService whose intent action picks the job: the fixed update action fetches the
 * ad-settings JSON from the web service and stores it through AppSettings.Ads, and any other
 * action must be the name of a GoogleAnalytics.Action, whose event is then sent. IntentBuilder
 * makes the intents, so every action has one of these two forms. It either starts the service now
 * or wraps the intent in a PendingIntent for later delivery, such as from an alarm. Jobs run one
 * at a time on the service's worker thread, so the blocking network read is allowed here.
 */
package app.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.App;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/** Runs the app's background jobs: analytics events and ad-settings updates. */
public class JobService extends IntentService {

    private static final String ACTION_UPDATE_AD_SETTINGS = "UPDATE_AD_SETTINGS";

    public JobService() {
        super("JobService");
    }

    /**
     * equals is called on the constant, so a null action goes to valueOf, which then throws
     * NullPointerException. An action that names no constant throws IllegalArgumentException.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Any other action names the analytics event to send.
        if (ACTION_UPDATE_AD_SETTINGS.equals(intent.getAction())) updateAdSettings();
        else GoogleAnalytics.Action.valueOf(intent.getAction()).sendEvent(this);
    }

    /** Fetches the ad settings from the web service and stores them; a failed fetch keeps the old ones. */
    private void updateAdSettings() {
        // The URL is the base URL string resource followed by ad-settings.json.
        final String url = RadioWebService.ServerFactory.getServer(this).getUrlOfAdSettings(this).toString();
        // The delimiter \A matches only at the start of input, so next() returns the whole body as
        // one token; try-with-resources closes the stream.
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // Settings are stored only after the body parses as a JSON object. Storing also stamps
            // the sync time, so after a failed fetch both the old settings and the old sync time
            // stay, as AppTest checks with a sync time of 1.
            AppSettings.Ads.setSettings(this, new JSONObject(scanner.useDelimiter("\\A").next()));
        } catch (Exception e) {
            // Every failure ends here: no connection, a bad body, or an empty body, for which
            // next() throws NoSuchElementException.
            App.newGo("JobService").e(e);
        }
    }

    /** Builds intents for this service. */
    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        /**
         * The context is kept so that start or buildPendingIntent can use it later.
         */
        private IntentBuilder(Context context, String action) {
            this.context = context;
            intent = new Intent(context, JobService.class).setAction(action);
        }

        /** The sender of {@code action}'s event. */
        public static IntentBuilder newAnalyticsEventSender(Context context, GoogleAnalytics.Action action) {
            // The constant's name() becomes the action, and onHandleIntent turns it back into the
            // constant with valueOf.
            return new IntentBuilder(context, action.name());
        }

        /** The updater of the ad settings from the web service. */
        public static IntentBuilder newAdSettingsUpdater(Context context) {
            return new IntentBuilder(context, ACTION_UPDATE_AD_SETTINGS);
        }

        public ComponentName start() {
            return context.startService(intent);
        }

        /**
         * PendingIntent.getService matches an earlier PendingIntent by request code and by the
         * intent's action and component, not its extras, so requestCode and flags decide whether
         * an earlier one for the same job is reused, updated or replaced.
         */
        public PendingIntent buildPendingIntent(int requestCode, int flags) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
    }
}
