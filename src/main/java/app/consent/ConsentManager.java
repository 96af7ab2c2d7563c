/*
 * Works out ad consent and turns it into an AdMob AdRequest, which subclasses receive through
 * onAdRequestReady. requestConsent starts an asynchronous consent-info update. Its listener
 * applies a known status at once. For an unknown status in the EEA or at an unknown location, it
 * builds a consent form, stores it in form and starts loading it, and ConsentFormCallback then
 * shows the form and applies the user's choice. Every path that ends in an ad request goes through
 * applyConsent.
 */
package app.consent;

import android.os.Bundle;
import android.util.Log;

import app.ui.window.BasePopup;

import com.google.android.gms.ads.AdRequest;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

abstract public class ConsentManager {
    /**
     * Holds the form built in requestConsent; ConsentFormCallback reads it through its owner
     * instead of keeping its own reference.
     */
    public ConsentForm form;

    public abstract void onAdRequestReady(AdRequest request);

    /**
     * Builds the request and passes it straight to the manager's onAdRequestReady; the
     * personalized request carries no extras.
     */
    public static void applyConsent(ConsentManager manager, boolean personalizedAds) {
        AdRequest request;
        if (personalizedAds) {
            request = new AdRequest.Builder().build();
        } else {
            // The npa extra set to "1" in the AdMob adapter's network extras asks for
            // non-personalized ads.
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            request = builder.build();
        }
        manager.onAdRequestReady(request);
    }

    public void requestConsent(boolean resetConsent) {
        ConsentInformation info = ConsentInformation.getInstance(BasePopup.getActivity());
        // With resetConsent true, reset() is called on the shared ConsentInformation before the
        // update, so the update runs against reset consent data.
        if (resetConsent) {info.reset();}

        ConsentInfoUpdateListener listener = new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Outside the EEA, when the location is known, no form is shown and a personalized
                // request is made.
                if (ConsentInformation.getInstance(BasePopup.getActivity().getBaseContext()).loadConsentData().isRequestLocationInEeaOrUnknown) {
                    switch (consentStatus) {
                        case UNKNOWN:
                            URL privacyUrl = null;
                            try {
                                // If the URL constructor throws, privacyUrl stays null and the
                                // builder receives null.
                                privacyUrl = new URL("http://developer.example/privacy-policy" + "?id=" + BasePopup.getActivity().getPackageName());
                            } catch (MalformedURLException ignored) {}

                            ConsentForm.Builder builder = new ConsentForm.Builder(BasePopup.getActivity(), privacyUrl);
                            builder.listener = new ConsentFormCallback(ConsentManager.this);
                            // All three choices are offered; the ad-free one is handled in
                            // ConsentFormCallback.onConsentFormClosed by opening a store page.
                            builder.personalizedAdsOption = true;
                            builder.nonPersonalizedAdsOption = true;
                            builder.adFreeOption = true;
                            ConsentForm form = new ConsentForm(builder, null);
                            // Stored before loading starts, so ConsentFormCallback can find the
                            // form through owner.form.
                            ConsentManager.this.form = form;

                            // Load the form unless it is already loading or loaded
                            ConsentForm.LoadState loadState = form.loadState;
                            if (loadState == ConsentForm.LoadState.LOADING) {
                                form.listener.onConsentFormError("Cannot simultaneously load multiple consent forms.");
                            } else if (loadState == ConsentForm.LoadState.LOADED) {
                                form.listener.onConsentFormLoaded();
                            } else {
                                // LOADING is set before loadUrl starts on the form page bundled in
                                // the app's assets.
                                form.loadState = ConsentForm.LoadState.LOADING;
                                form.webView.loadUrl("file:///android_asset/consentform.html");
                            }
                            break;
                        case NON_PERSONALIZED:
                            applyConsent(ConsentManager.this, false);
                            break;
                        case PERSONALIZED:
                            applyConsent(ConsentManager.this, true);
                            break;
                    }
                } else {
                    applyConsent(ConsentManager.this, true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String s) {}
        };

        String publisherId = "pub-0000000000000000";
        String[] publisherIds = {publisherId};

        String message;
        // Logs either that this is a test device or the call that would register its device ID for
        // test ads; the update request is sent the same way in both cases.
        if (info.isTestDevice()) {
            message = "This request is sent from a test device.";
        } else {
            String deviceId = info.getDeviceId();
            message = "Use ConsentInformation.getInstance(context).addTestDevice(\"" + deviceId
                    + "\") to get test ads on this device.";
        }
        Log.i("ConsentInformation", message);
        // The consent status for this publisher ID list arrives later in listener's
        // onConsentInfoUpdated(ConsentStatus).
        new ConsentInformation.ConsentInfoUpdateTask("https://adservice.google.com/getconfig/pubvendors", info,
                Arrays.asList(publisherIds), listener).execute();
    }
}
