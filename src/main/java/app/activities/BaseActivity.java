/*
 * Base activity with several jobs. It locks small screens to portrait and lets nested fragments
 * handle a back press before the activity does. For MainActivity only, onCreate also does the
 * app-start work: analytics keyed on the launch count, resuming the last playback, asking for
 * telephony permissions, and refreshing ad settings when the last sync is 30 or more minutes old.
 * On a fresh creation it asks the consent SDK for the AdMob consent status. When that status is
 * unknown, it loads and shows a consent form, and the user's choice is saved to AppSettings.
 * Subclasses can show the same form at any time through collectUserAdConsent.
 */
package app.activities;

import android.Manifest;
import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;

import app.App;
import app.BuildConfig;
import app.R;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioWebService;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import haibison.android.ads.AdMob;
import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.go.Go;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;
import haibison.android.wls.CommandReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BaseActivity extends ActivityWithFragments {
    //region VARIABLES
    //########################################################################################################
    private final Go go = App.newGo("BaseActivity");
    //########################################################################################################
    //endregion VARIABLES

    //region OVERRIDDEN METHODS
    //########################################################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The toolbar-as-action-bar option is set only when the launching intent doesn't already
        // carry that extra, so an explicit choice by the caller wins. It is set before
        // super.onCreate runs.
        if (!getIntent().hasExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR))
            assignIntentBuilder().setUseToolbarAsActionBar();
        super.onCreate(savedInstanceState);

        // Screens where large_screen is false are locked to portrait. Large screens keep the
        // default orientation.
        if (!getResources().getBoolean(R.bool.large_screen))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // This is an exact class match, so a subclass of MainActivity would skip the whole
        // start-up block.
        if (getClass() == MainActivity.class) {
            //region Analytics
            final int appStartCount = AppSettings.incrementAppStartCount(this);
            // The count comes back already incremented, so the first launch gives 1 and the third
            // gives 3. Any other count sends nothing from this switch.
            switch (appStartCount) {
                case 1:
                    // On the first launch, the 3+ days event is scheduled 3 * 24 * 60 * 60 * 1000
                    // = 259,200,000 ms from now (still inside int range), with a fresh random UUID
                    // as its id.
                    CommandReceiver.scheduleCommand(this,
                            JobService.IntentBuilder.newAnalyticsEventSender(this,
                                    GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS).buildPendingIntent(
                                    0, PendingIntent.FLAG_CANCEL_CURRENT),
                            UUID.randomUUID(),
                            /* Schedule to send this event after this time (ms). */ System.currentTimeMillis() + 3 * 24 * 60 * 60 * 1000/* millis */,
                            30000);
                    break;

                case 3:
                    GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME.sendEvent(this);
                    break;
            }

            if (appStartCount > 1) {
                try {
                    final PackageInfo packageInfo = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
                    // On any later launch where the install is more than 3 days old, the same
                    // event is also started right away, and this happens again on each such
                    // launch.
                    if (System.currentTimeMillis() - packageInfo.firstInstallTime > 3 * 24 * 60 * 60 * 1000/* millis */)
                        JobService.IntentBuilder.newAnalyticsEventSender(this,
                                GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS).start();
                } catch (Throwable t) {
                    // Any failure, such as the package lookup throwing, is logged and skipped so
                    // that start-up continues.
                    go.e(t);
                }
            }
            //endregion Analytics

            //region Last play
            RadioChannelPlayerService.IntentBuilder.newLastPlayResumer(this).start();
            //endregion Last play

            //region Telephony permissions
            setPermissionsHandler(new PermissionsHandler() {
                @Override
                public void onPermissionsApproved() {
                }

                @Override
                public boolean shouldFinishWhenRequestingPermissionsNotApproved() {
                    // Returning false keeps the activity open when the user refuses these
                    // permissions. The two message methods below return null.
                    return false;
                }

                @Override
                public CharSequence getUserDenialExplainingMessage() {
                    return null;
                }

                @Override
                public CharSequence getPermissionsDetailsMessage() {
                    return null;
                }

                @Override
                public String[] getPermissions() {
                    // The two telephony permissions are requested together as one set.
                    return new String[]{ Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS };
                }
            });
            //endregion Telephony permissions

            //region Ad settings
            if (System.currentTimeMillis() - AppSettings.Ads.getLastServerSynced(this) >= 30 * 60 * 1000) {
                // Runs when the last sync is at least 30 * 60 * 1000 = 1,800,000 ms (30 minutes)
                // old.
                JobService.IntentBuilder.newAdSettingsUpdater(this).start();
            }
            //endregion Ad settings
        }

        // The consent check runs only on a fresh creation, not when state is restored, for example
        // after rotation.
        if (savedInstanceState == null)
            checkToUpdateAdConsentStatuses();
    }

    @Override
    public void onBackPressed() {
        // The activity handles back itself only if no Fad7 fragment, at any depth, reports that it
        // handled the press.
        if (!checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager()))
            super.onBackPressed();
    }

    //########################################################################################################
    //endregion OVERRIDDEN METHODS

    //region METHODS
    //########################################################################################################

    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
    }

    @CallSuper
    protected boolean handleCommonMenuItemClicks(int itemId) {
        return false;
    }

    /**
     * Walks every fragment under fm depth-first. It asks each Fad7 fragment to handle back and
     * then recurses into that fragment's child manager. The result is true if any fragment in the
     * tree handled the press, but the walk never stops early, so several fragments can react to
     * one back press. A null manager or a null fragment list gives false.
     */
    protected boolean checkIfSubFragmentsHandledBackPressEvent(@Nullable FragmentManager fm) {
        boolean result = false;
        final List<Fragment> fragments = fm != null ? fm.getFragments() : null;
        if (fragments != null)
            for (Fragment f : fragments) {
                if (f instanceof Fad7)
                    if (((Fad7) f).onBackPressed()) result = true;

                final FragmentManager childFm;
                // If getting the child manager throws, the error is logged and that fragment's
                // children are skipped.
                try {
                    childFm = f.getChildFragmentManager();
                } catch (Throwable t) {
                    go.e(t);
                    continue;
                }
                if (checkIfSubFragmentsHandledBackPressEvent(childFm)) result = true;
            }

        return result;
    }

    //########################################################################################################
    //endregion METHODS

    //region HELPERS
    //########################################################################################################
    private final void checkToUpdateAdConsentStatuses() {
        // Runs only when the consent form is enabled, and only for MainActivity itself.
        if (Ads.isUserConsentFormEnabled(this)) {
            if (getClass() == MainActivity.class) updateAdConsentStatusesForAdMob();
        }
    }

    private final void updateAdConsentStatusesForAdMob() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Every AdMob test device id is registered before the request is made.
        for (String id : AdMob.TEST_DEVICE_IDS) consentInformation.addTestDevice(id);
        // A single publisher id, taken from the app's AdMob helper, is sent with the request.
        final String[] publisherIds = { app.ads.AdMob.getPublisherId(this) };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentInfoUpdated() -> " + consentStatus);
                // A PERSONALIZED or NON_PERSONALIZED status is stored. UNKNOWN opens the consent
                // form. Any other value is ignored.
                switch (consentStatus) {
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                        break;
                    case UNKNOWN:
                        collectUserAdConsentForAdMob();
                        break;
                    default:
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String reason) {
                // A failed update is only logged: no status is stored and no form is shown.
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onFailedToUpdateConsentInfo() -> " + reason);
            }
        });
    }

    /**
     * Lets subclasses show the consent form on demand. Unlike the onCreate path, this skips the
     * MainActivity check but still needs the form to be enabled.
     */
    protected final void collectUserAdConsent() {
        if (Ads.isUserConsentFormEnabled(this)) collectUserAdConsentForAdMob();
    }

    private final void collectUserAdConsentForAdMob() {
        URL privacyUrl;
        try {
            // The privacy policy link is turned into a URL through its toString. If that URL is
            // malformed, the error is logged and no form is built.
            privacyUrl = new URL(RadioWebService.ServerFactory.getServer(this).getUrlOfPrivacyPolicies(this).toString());
        } catch (MalformedURLException e) {
            Log.e(BuildConfig.TAG, e.getMessage(), e);
            return;
        }
        // The holder lets the listener, which is created inside the builder chain, reach the form
        // that the same chain builds.
        final AtomicReference<ConsentForm> form = new AtomicReference<>();
        form.set(new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormLoaded()");
                        // The form is shown only if the activity isn't finishing by the time
                        // loading completes.
                        if (!isFinishing()) form.get().show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Whatever status the closed form returns is stored as it is.
                        // userPrefersAdFree is not used.
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                    }

                    @Override
                    public void onConsentFormError(String reason) {
                        Log.e(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormError() -> " + reason);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build());
        // load runs only after the reference is set, so onConsentFormLoaded always finds a form to
        // show.
        form.get().load();
    }
    //########################################################################################################
    //endregion HELPERS
}
