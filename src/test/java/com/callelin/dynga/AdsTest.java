/*
 * Each test launches the app with a chosen consent state and reads back the ad request that ended
 * up in the banner, or drives a consent form by hand through its web view, its dialog and its
 * close listener. AppTest clears the cached consent instance before every test, so the fields set
 * here start from that reset state.
 */
package com.callelin.dynga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.consent.ConsentManager;
import app.ui.window.BasePopup;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

/** The consent status decides the ad request; the banner goes into the player's ad container. */
public class AdsTest extends AppTest {
    /**
     * Tests set fields on this instance before launch, so the launch reads the state they chose.
     */
    static ConsentInformation consent() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails unless the container holds exactly one child, then returns the request stored on that
     * AdView.
     */
    static AdRequest banner() {
        LinearLayout container = BasePopup.currentWin.findViewById(R.id.ll_ad_container);
        assertEquals(1, container.getChildCount());
        return ((AdView) container.getChildAt(0)).request;
    }

    @Test
    public void personalisedConsentGivesAPlainRequestInTheBanner() {
        consent().consentStatus = ConsentStatus.PERSONALIZED;
        launch();
        // Empty extras means no non-personalised flag was added to the request.
        assertTrue(banner().extras.isEmpty());
    }

    @Test
    public void nonPersonalisedConsentAsksForNonPersonalisedAds() {
        consent().consentStatus = ConsentStatus.NON_PERSONALIZED;
        launch();
        assertEquals("1", banner().extras.get(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void outsideTheEeaAdsArePersonalised() {
        // Only the EEA flag is changed here; the consent status is left as the reset put it.
        consent().isRequestLocationInEeaOrUnknown = false;
        launch();
        assertTrue(banner().extras.isEmpty());
    }

    @Test
    public void unknownConsentInTheEeaLoadsTheFormWhichShowsAndTakesTheChoice() {
        // Nothing is set before launch, so the manager sees the reset consent state.
        launch();
        // A one-slot array lets the anonymous subclass store the request, since a captured local
        // must stay effectively final.
        AdRequest[] requests = new AdRequest[1];
        ConsentManager manager = new ConsentManager() {
            @Override public void onAdRequestReady(AdRequest request) { requests[0] = request; }
        };

        // Right after this call the form is only loading: its web view holds the asset page and no
        // request has reached the callback yet.
        manager.requestConsent(false);
        ConsentForm form = manager.form;
        assertEquals(ConsentForm.LoadState.LOADING, form.loadState);
        assertEquals("file:///android_asset/consentform.html", shadowOf(form.webView).getLastLoadedUrl());
        assertNull(requests[0]);

        // Finishing the page load by hand is what makes the form show its dialog.
        shadowOf(form.webView).getWebViewClient().onPageFinished(form.webView, "file:///android_asset/consentform.html");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertSame(form.dialog, shown);
        assertTrue(shown.isShowing());

        // Each close builds a new request from the chosen status and overwrites the slot:
        // non-personalised adds npa, personalised leaves the extras empty.
        form.listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false);
        assertEquals("1", requests[0].extras.get(AdMobAdapter.class).getString("npa"));
        form.listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
        assertTrue(requests[0].extras.isEmpty());

        // Closing with unknown status and true as the second argument leads to a VIEW activity,
        // checked by its action and its data.
        form.listener.onConsentFormClosed(ConsentStatus.UNKNOWN, true);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.playerplus&referrer=utm_source%3Dcom.callelin.dynga",
                store.getDataString());
    }
}
