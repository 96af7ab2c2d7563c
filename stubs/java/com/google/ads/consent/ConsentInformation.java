// Stand-in for the consent SDK's consent information (not rebuilt here): no server is asked. It keeps
// the consent status (UNKNOWN until set) and whether the device is in the EEA or its location unknown
// (true, since nothing locates the device); only a test's own call changes them.
package com.google.ads.consent;

import android.content.Context;
import android.provider.Settings;

import java.util.List;

public class ConsentInformation {
    public static ConsentInformation instance;

    public final Context context;
    public ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    public boolean isRequestLocationInEeaOrUnknown = true;

    public ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation(context);
        return instance;
    }

    /** This device's id for test ads. */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether the user is tagged as under the age of consent. */
    public boolean isTaggedForUnderAgeOfConsent() {
        return false;
    }

    /** Whether this is a test device. */
    public boolean isTestDevice() {
        return false;
    }

    /** The kept consent data. */
    public ConsentInformation loadConsentData() {
        return this;
    }

    /** Resets the consent status. */
    public void reset() {
        consentStatus = ConsentStatus.UNKNOWN;
    }

    /** Hands the kept status to its listener; no network is used. */
    public static class ConsentInfoUpdateTask {
        public final String url;
        public final ConsentInformation info;
        public final List<String> publisherIds;
        public final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation info, List<String> publisherIds,
                ConsentInfoUpdateListener listener) {
            this.url = url;
            this.info = info;
            this.publisherIds = publisherIds;
            this.listener = listener;
        }

        public void execute() {
            listener.onConsentInfoUpdated(info.consentStatus);
        }
    }
}
