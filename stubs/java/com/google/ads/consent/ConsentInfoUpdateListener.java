// Stand-in for the consent SDK's update listener (not rebuilt here).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** The consent status is known. */
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    /** The update failed. */
    void onFailedToUpdateConsentInfo(String reason);
}
