// Stand-in for Google's ad consent SDK: a dialog with the privacy URL and a button for each option.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private Context context;
    private URL privacyUrl;
    private ConsentFormListener listener;
    private boolean personalized, nonPersonalized;

    public void load() {
        // Calls back at once; the real form loads its page asynchronously before
        // onConsentFormLoaded.
        listener.onConsentFormLoaded();
    }

    public void show() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context).setMessage(privacyUrl.toString());
        if (personalized) dialog.setPositiveButton("Personalized ads", (d, w) -> close(ConsentStatus.PERSONALIZED));
        if (nonPersonalized)
            dialog.setNegativeButton("Non-personalized ads", (d, w) -> close(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        listener.onConsentFormOpened();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final ConsentForm form = new ConsentForm();

        public Builder(Context context, URL privacyUrl) {
            form.context = context;
            form.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            form.personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            form.nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }
}
