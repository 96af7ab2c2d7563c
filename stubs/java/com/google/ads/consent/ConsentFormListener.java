// Stand-in for the consent SDK's form listener (not rebuilt here).
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** The form has loaded. */
    public void onConsentFormLoaded() {}

    /** The form could not load or show. */
    public void onConsentFormError(String errorDescription) {}

    /** The form closed with the user's choice. */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {}

    /** The form opened. */
    public void onConsentFormOpened() {}
}
