/*
 * Robolectric tests that drive App and MainActivity through their real lifecycle and check the
 * results through shadows, the logs written by the stubbed SDKs, and the app_settings preferences.
 * start builds and sets up an activity. startedServices then runs every service the app queued,
 * because Robolectric only records startService calls, and it idles all loopers so that posted
 * work and asynchronous callbacks finish. The intents that ran are kept in started for the
 * assertions. Each test writes the settings it needs before it starts the app.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.MediaPlayer;
import android.os.Looper;

import app.activities.MainActivity;
import app.ads.AdMob;
import app.utils.AppSettings;

import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.ads.consent.*;

import dik.arch.Da;
import dlessa.android.ads.RewardedVideoEventListener;
import haibison.android.fad7.*;

import java.nio.file.Paths;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import webservice.WebServiceStub;

/** The jobs of App and MainActivity, as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long DAY = 86_400_000L;
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The intents run after the latest start, one per line.
     */
    private String started;

    private MainActivity start(Intent intent) throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so every start-time job is
        // queued before the services run.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        started = startedServices();
        return activity;
    }

    private static String log(String tag) {
        // The tag's log items as one string, which is [] when there are none; the ad-network test
        // relies on this.
        return ShadowLog.getLogsForTag(tag).toString();
    }

    private SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE, the same file that AppSettings uses.
        return app.getSharedPreferences("app_settings", 0);
    }

    /** Runs the app's started services as Android would; returns their intents. */
    @SuppressWarnings("unchecked")
    public static String startedServices() throws Exception {
        String intents = "";
        // getNextStartedService removes each recorded intent as it returns it, so services started
        // by a service inside this loop are picked up too, and later calls do not run them again.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // An intent with no component can't be mapped to a class, so it is skipped without
            // running.
            if (i.getComponent() == null) continue;
            intents += i + "\n";
            final Class<Service> type = (Class<Service>) Class.forName(i.getComponent().getClassName());
            // Runs onStartCommand with flags 0 and startId 1; work it posts, such as an
            // IntentService's job, runs when the loopers are idled below.
            Robolectric.buildService(type, i).create().startCommand(0, 1);
        }
        // Every looper is idled, not only the main one, so worker-thread jobs and callbacks such
        // as MediaPlayer's prepared listener finish before the assertions.
        for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
        return intents;
    }

    //region App

    @Test
    public void startSetsDebugFlagsAndStartsMultiDexFacebookSdkAndFresco() {
        // Set to true first, so the assertion proves that onCreate itself clears the flag.
        Da.DEBUG = true;
        app.onCreate();
        assertFalse(Da.DEBUG);
        assertTrue(log("MultiDex").contains("install done") && FacebookSdk.isInitialized() && Fresco.hasBeenInitialized());
        assertEquals(app.getString(R.string.facebook_sdk__app_id), FacebookSdk.getApplicationId());
    }

    @Test
    public void adNetworksStartAsSyncedSettingsSay() throws Exception {
        // org.json accepts unquoted keys and single quotes. With AdMob supported but no app ID,
        // and Audience Network unset, neither network starts, so both logs are [].
        AppSettings.Ads.setSettings(app, new JSONObject("{admob_supported:true}"));
        app.onCreate();
        assertEquals("[][]", log("MobileAds") + log("AudienceNetworkAds"));
        AppSettings.Ads.setSettings(app, new JSONObject("{admob_supported:true,admob_app_id:'ca-app-pub-1',facebook_an_supported:true}"));
        app.onCreate();
        // Once an app ID and the Audience Network flag are present, the second onCreate starts
        // both networks.
        assertTrue(log("MobileAds").contains("initialize(ca-app-pub-1)") && log("AudienceNetworkAds").contains("initialize"));
    }

    @Test
    public void leadboltEventsReachAddedListenersOnly() {
        final List<String> events = new ArrayList<>();
        final RewardedVideoEventListener listener = new RewardedVideoEventListener() {
            public void onLoaded() { events.add("loaded"); }
            public void onFailedToLoad(int errorCode) { events.add("failed"); }
            public void onClosed() { events.add("closed"); }
            public void onRewarded(Object reward) { events.add("rewarded"); }
        };
        // The module listener that the app registered with AppTracker; calling it here plays the
        // SDK's part.
        final var sdk = AppTracker.getModuleListener();
        App.addLeadboltInterstitialEventListener(listener);
        App.addLeadboltRewardedVideoEventListener(listener);
        sdk.onModuleFailed("t", "error", true);
        sdk.onModuleClosed("t", false);
        App.removeLeadboltInterstitialEventListener(listener);
        sdk.onModuleClosed("t", true);
        App.removeLeadboltRewardedVideoEventListener(listener);
        sdk.onModuleLoaded("t");
        // Trace: the failure and the first close reach both registrations, giving failed twice and
        // closed twice. The close with hasClicked true comes after the interstitial removal, so
        // only the rewarded-video registration gets it, giving closed and then rewarded. The load
        // comes after both removals and reaches no one.
        assertEquals("[failed, failed, closed, closed, closed, rewarded]", events.toString());
    }

    //endregion

    //region MainActivity

    @Test
    public void screenHasToolbarUnlessIntentSaysOtherwisePortraitOnPhonesAndAsksTelephonyPermissions() throws Exception {
        final MainActivity phone = start(null);
        assertNotNull(phone.getActionBar());
        // 1 is SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(1, phone.getRequestedOrientation());
        final String[] asked = shadowOf(phone).getLastRequestedPermission().requestedPermissions;
        assertEquals("[android.permission.READ_PHONE_STATE, android.permission.PROCESS_OUTGOING_CALLS]", Arrays.toString(asked));
        // Both results are -1 (PERMISSION_DENIED), yet the activity must keep running, so its
        // handler must not ask to finish on denial.
        phone.onRequestPermissionsResult(1, asked, new int[]{ -1, -1 });
        assertFalse(phone.isFinishing());

        // sw600dp is a large screen, where the orientation must stay unspecified (-1).
        RuntimeEnvironment.setQualifiers("sw600dp");
        final MainActivity large = start(new Intent(app, MainActivity.class).putExtra(ActivityWithFragments.EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false));
        assertNull(large.getActionBar());
        assertEquals(-1, large.getRequestedOrientation());
    }

    @Test
    public void startAnalyticsByStartCountAndInstallAge() throws Exception {
        // Makes the app look as if it was installed two days ago.
        final var install = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(BuildConfig.APPLICATION_ID);
        install.firstInstallTime = System.currentTimeMillis() - 2 * DAY;
        start(null);
        final var alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm must fall within 60 000 ms of three days from now.
        assertEquals(System.currentTimeMillis() + 3 * DAY, alarm.getTriggerAtMs(), 60_000);
        // Sending the alarm's PendingIntent only queues the service start; startedServices runs
        // it.
        alarm.operation.send();
        startedServices();
        assertTrue(log("GoogleAnalytics").contains("keeps app for 3+ days"));
        start(null);
        // A repeated start must neither queue the 3+ days job again nor send the third-time event
        // yet.
        assertFalse(started.contains("USER_KEPT") || log("GoogleAnalytics").contains("3rd"));
        start(null);
        assertTrue(log("GoogleAnalytics").contains("opens app at 3rd time"));
        // Moving the install time back to four days ago makes the next start queue the 3+ days job
        // itself.
        install.firstInstallTime -= 2 * DAY;
        start(null);
        assertTrue(started.contains("USER_KEPT"));
    }

    @Test
    public void startResumesLastPlayedChannelOrPlaysNothing() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the app creates, so the test can see whether a start plays
        // anything.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        start(null);
        // With no stored URL, the player service stops before it creates a player.
        assertTrue(players.isEmpty());
        final String url = "http://localhost/stream.mp3";
        // Robolectric's MediaPlayer only knows sources that were given media info; MediaInfo(1, 0)
        // means a 1 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1, 0));
        settings().edit().putString("last_played_channel_url", url).apply();
        start(null);
        // isPlaying shows that the prepared listener called start once the loopers were idled.
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void staleAdSettingsAreFetchedAndKeptWhenServerIsDown() throws Exception {
        AppSettings.Ads.setSettings(app, new JSONObject("{admob_supported:true}"));
        // A sync time of 1 ms is long past, so the settings count as stale.
        settings().edit().putLong("ads__last_server_synced", 1).apply();
        start(null);
        // No server is listening yet, so the update job runs and fails, and the old settings and
        // the sync time of 1 both stay.
        assertTrue(started.contains("UPDATE_AD_SETTINGS") && AdMob.isSupported(app) && settings().getLong("ads__last_server_synced", 0) == 1);
        // Serves the files under stubs/webservice on port 8765, the port of the base URL.
        final var server = WebServiceStub.start(8765, Paths.get("stubs/webservice"));
        start(null);
        server.stop(0);
        // The fetched JSON has replaced the old settings.
        assertEquals("pub-0000000000000000", AdMob.getPublisherId(app));
        start(null);
        // The settings were just synced, so this start queues no update.
        assertFalse(started.contains("UPDATE_AD_SETTINGS"));
    }

    @Test
    public void consentAtStartAndFromMenuWhenEnabled() throws Exception {
        AppSettings.Ads.setSettings(app, new JSONObject("{user_consent_form_enabled:true,admob_publisher_id:'pub-1'}"));
        start(null);
        final AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The form's message is the privacy URL, built from the base URL.
        assertTrue(shadowOf(form).getMessage().toString().endsWith("http://localhost:8765/privacy-policies.html"));
        // The negative button is the non-personalized option.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the click handler and the consent callbacks it triggers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NON_PERSONALIZED", settings().getString("ads__admob_consent_status", null));

        ShadowAlertDialog.reset();
        // With a status already chosen, the next start copies it into app_settings and shows no
        // form.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        final MainActivity activity = start(null);
        assertEquals("PERSONALIZED", settings().getString("ads__admob_consent_status", null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The menu item opens the form again even though a status is already stored.
        shadowOf(activity).clickMenuItem(R.id.ad_consent);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Counts back presses and reports handles as whether it took the press.
     */
    public static class BackFragment extends Fad7 {
        boolean handles;
        int backPresses;

        @Override
        public boolean onBackPressed() {
            backPresses++;
            return handles;
        }
    }

    @Test
    public void backPressReachesEveryFad7AndFinishesWhenNoneHandlesIt() throws Exception {
        final MainActivity activity = start(null);
        final BackFragment outer = new BackFragment(), inner = new BackFragment();
        activity.getSupportFragmentManager().beginTransaction().add(outer, "outer").commitNow();
        outer.getChildFragmentManager().beginTransaction().add(inner, "inner").commitNow();
        outer.handles = true;
        // outer handles the press, yet inner still receives it, so every Fad7 is asked and
        // delivery does not stop at the first one that handles it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(1, inner.backPresses);
        outer.handles = false;
        activity.onBackPressed();
        // No fragment handled the press, so the activity finishes.
        assertTrue(activity.isFinishing());
    }

    //endregion
}
