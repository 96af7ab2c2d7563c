// Stand-in for the consent SDK's consent form (not rebuilt here): a dialog holding a WebView that loads
// the form page (stubs/assets/consentform.html), reports loaded or the load's error to its listener,
// and turns the page's consent:// links into the user's choice.
package com.google.ads.consent;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URL;

/**
 * Wraps a WebView in a dialog and turns its page events into listener calls; unlike the SDK's
 * form, this stub has no load() or show(), so the caller sets loadState to LOADING before a
 * finished page reports loaded, and shows the dialog itself.
 */
public class ConsentForm {
    public enum LoadState { NOT_READY, LOADING, LOADED }

    public static class Builder {
        public final Context context;
        public final URL privacyUrl;
        public ConsentFormListener listener;
        public boolean personalizedAdsOption, nonPersonalizedAdsOption, adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }
    }

    /** The show listener of the form's dialog: it reports the form opened. */
    public static class ShowListener implements DialogInterface.OnShowListener {
        public final ConsentForm form;

        public ShowListener(ConsentForm form) {
            this.form = form;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            form.listener.onConsentFormOpened();
        }
    }

    public final Context context;
    public final ConsentFormListener listener;
    public final Dialog dialog;
    public final WebView webView;
    public LoadState loadState = LoadState.NOT_READY;

    /**
     * The second argument is ignored.
     */
    public ConsentForm(Builder builder, Object unused) {
        context = builder.context;
        listener = builder.listener;
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (loadState != LoadState.LOADING) return;
                loadState = LoadState.LOADED;
                listener.onConsentFormLoaded();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadState = LoadState.NOT_READY;
                listener.onConsentFormError(description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // consent://personalized, consent://non_personalized or consent://ad_free
                String choice = Uri.parse(url).getHost();
                dialog.dismiss();
                if ("ad_free".equals(choice)) {
                    listener.onConsentFormClosed(ConsentStatus.UNKNOWN, true);
                } else {
                    listener.onConsentFormClosed("personalized".equals(choice) ? ConsentStatus.PERSONALIZED
                            : ConsentStatus.NON_PERSONALIZED, false);
                }
                return true;
            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(webView);
    }
}
