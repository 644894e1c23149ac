/*
 * Sets up the app process. onCreate copies the build's debug flag into four helper classes, then
 * starts the Facebook SDK, Fresco, AdMob, Audience Network and Leadbolt. Each ad or analytics
 * service starts only when its own resource flag or support check allows it. Leadbolt events are
 * passed on to two static listener lists, which callers fill and empty through the static add and
 * remove methods, so every caller in the process shares those lists. attachBaseContext installs
 * MultiDex before onCreate runs.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import app.ads.FacebookAn;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dik.arch.Da;

import dlessa.android.ad_mob.AdMob;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.facebook_ads.Fa;
import dlessa.android.leadbolt.Leadbolt;

import haibison.android.go.Go;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class App extends Application {

    /**
     * Creates a {@link Go} object. Use this method instead of {@code new Go(BuildConfig.TAG, String)}.
     *
     * @param subTag sub-tag for logging.
     * @return an instance of {@link Go}.
     */
    @NonNull
    public static Go newGo(@Nullable String subTag) {
        // Pairs the project-wide BuildConfig.TAG with the caller's sub-tag, which may be null.
        return new Go(BuildConfig.TAG, subTag);
    }

    //region VARIABLES
    //########################################################################################################

    private static final List<InterstitialEventListener> LEADBOLT_INTERSTITIAL_EVENT_LISTENERS = new ArrayList<>();
    /**
     * Static, so a registration lasts beyond any single activity until it is removed. A listener
     * added twice sits in the list twice and is notified twice for each event.
     */
    private static final List<RewardedVideoEventListener> LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS = new ArrayList<>();

    //########################################################################################################
    //endregion VARIABLES

    //region METHODS
    //########################################################################################################

    public static void addLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltInterstitialEventListener(InterstitialEventListener listener) {
        // ArrayList.remove drops only the first equal entry. Removing a listener that was never
        // added does nothing.
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.remove(listener);
    }

    public static void addLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.add(listener);
    }

    public static void removeLeadboltRewardedVideoEventListener(RewardedVideoEventListener listener) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.remove(listener);
    }

    //########################################################################################################
    //endregion METHODS

    //region OVERRIDDEN METHODS
    //########################################################################################################

    /**
     * {@inheritDoc}.
     * <p>This method:</p>
     * <ul>
     * <li>Setup {@link Da},</li>
     * <li>Initialize Facebook Sdk</li>
     * </ul>
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // The chained assignment sets all four DEBUG flags to BuildConfig.DEBUG, which is false in
        // this release build.
        Da.DEBUG = AdMob.DEBUG = Fa.DEBUG = Leadbolt.DEBUG = BuildConfig.DEBUG;

        //region FACEBOOK SDK
        if (getResources().getBoolean(R.bool.facebook_sdk__enabled)) {
            // The Facebook SDK starts only when the resource flag is on and the device runs API 15
            // or newer. The app id is set before sdkInitialize so that initialization picks it up,
            // and activateApp comes after it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.setApplicationId(getString(R.string.facebook_sdk__app_id));
                FacebookSdk.sdkInitialize(getApplicationContext());
                AppEventsLogger.activateApp(this);
            }
        }
        //endregion FACEBOOK SDK

        Fresco.initialize(getApplicationContext());

        //region ADMOB
        if (app.ads.AdMob.isSupported(this)) {
            final String id = app.ads.AdMob.getAppId(this);
            // A null app id skips MobileAds initialization even when AdMob is supported.
            if (id != null) MobileAds.initialize(getApplicationContext(), id);
        }
        //endregion ADMOB

        //region AUDIENCE NETWORK
        if (FacebookAn.isSupported(this)) {
            AudienceNetworkAds.initialize(getApplicationContext());
        }
        //endregion AUDIENCE NETWORK

        //region LEADBOLT SDK
        if (Leadbolt.isEnabled(this)) {
            final String apiKey = Leadbolt.getApiKey(this);
            // Without an API key, no module listener is set and no Leadbolt session starts.
            if (apiKey != null) {
                // Passes each Leadbolt event on to both listener lists without looking at the tag.
                // Cached and clicked events are ignored.
                AppTracker.setModuleListener(new AppModuleListener() {
                    @Override
                    public void onModuleLoaded(String tag) {
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) l.onLoaded();
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) l.onLoaded();
                    }

                    @Override
                    public void onModuleFailed(String tag, String error, boolean isRetrying) {
                        // Every failure is reported with error code 0, whatever the error text is
                        // and whether or not Leadbolt is retrying.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) l.onFailedToLoad(0);
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) l.onFailedToLoad(0);
                    }

                    @Override
                    public void onModuleCached(String tag) {
                    }

                    @Override
                    public void onModuleClosed(String tag, boolean hasClicked) {
                        // Both lists receive every close event, because the tag is never checked
                        // to tell interstitials from rewarded videos.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS) l.onClosed();
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onClosed();
                            // Rewarded listeners get onRewarded(null) right after onClosed, but
                            // only when hasClicked is true.
                            if (hasClicked) {
                                l.onRewarded(null);
                            }
                        }
                    }

                    @Override
                    public void onModuleClicked(String tag) {
                    }
                });
                // The session starts only after the listener is set, so the module events it
                // produces reach the lists.
                AppTracker.startSession(getApplicationContext(), apiKey, true);
            }
        }
        //endregion LEADBOLT SDK
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs after super.attachBaseContext, which supplies the base context, and before
        // onCreate, so classes in secondary dex files can be loaded from then on.
        MultiDex.install(this);
    }

    //########################################################################################################
    //endregion OVERRIDDEN METHODS
}
