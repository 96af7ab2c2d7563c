/*
 * Takes over the consent form's load and close events for a ConsentManager. When the form has
 * loaded, onConsentFormLoaded checks that it is in the LOADED state and not tagged for under-age
 * users, then shows its dialog full screen, reporting each failed check through form.listener.
 * When the form closes, the user's choice either opens a store page or becomes an ad request
 * through ConsentManager.applyConsent.
 */
package app.consent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.ViewGroup;

import app.ui.window.BasePopup;
import app.ui.window.StoreLinks;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

/**
 * Sends consent-form events back to owner. The owner's form field must be set before
 * onConsentFormLoaded() runs.
 */
public class ConsentFormCallback extends ConsentFormListener {
    public final ConsentManager owner;

    public ConsentFormCallback(ConsentManager owner) {
        this.owner = owner;
    }

    @Override
    public void onConsentFormLoaded() {
        ConsentForm form = owner.form;
        // Errors go to form.listener, which ConsentManager sets to a ConsentFormCallback, so they
        // end up in onConsentFormError.
        if (form.loadState != ConsentForm.LoadState.LOADED) {
            form.listener.onConsentFormError("Consent form is not ready to be displayed.");
        } else if (ConsentInformation.getInstance(form.context).isTaggedForUnderAgeOfConsent()) {
            form.listener.onConsentFormError("Error: tagged for under age of consent");
        } else {
            // Stretching the window to MATCH_PARENT both ways with a transparent background makes
            // the dialog cover the whole screen without a frame color of its own.
            form.dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            form.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            form.dialog.setOnShowListener(new ConsentForm.ShowListener(form));
            form.dialog.show();
            // show() can return without the dialog on screen, and this check reports that case as
            // an error.
            if (!form.dialog.isShowing()) {
                form.listener.onConsentFormError("Consent form could not be displayed.");
            }
        }
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        // Consent form error.
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Choosing ad-free opens the store entry built by StoreLinks, and no ad request is made.
        if (userPrefersAdFree) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(StoreLinks.buildStoreUrl("com.example.playerplus",
                            BasePopup.getActivity().getPackageName())));
            BasePopup.getActivity().startActivity(intent);
        } else {
            // Only PERSONALIZED yields a personalized request; NON_PERSONALIZED and UNKNOWN both
            // get the npa extra.
            ConsentManager.applyConsent(owner, consentStatus.equals(ConsentStatus.PERSONALIZED));
        }
    }

    @Override
    public void onConsentFormOpened() {}
}
