/*
 * Handles clicks on the ad-preferences button in the settings window. Each click starts a new
 * consent request with true, where the player window passes false.
 */
package app.audio.ui;

import android.view.View;

import com.google.android.gms.ads.AdRequest;

import app.consent.ConsentManager;

public class AdPreferencesListener implements View.OnClickListener
{
    //////////////////////////////////////////////////////////////

    public final SettingsView parent;

    //////////////////////////////////////////////////////////////

    public AdPreferencesListener(SettingsView parent)
    {
        this.parent = parent;
    }

    //////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v)
    {
        new ConsentManager()
        {
            @Override
            public void onAdRequestReady(AdRequest adRequest)
            {

            }
        }.requestConsent(true);
    }

    //////////////////////////////////////////////////////////////
}
