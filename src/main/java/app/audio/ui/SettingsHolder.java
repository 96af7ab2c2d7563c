/*
 * Wraps the GainSettings loaded from preferences so the windows and the playback service share one
 * instance.
 */
package app.audio.ui;

import android.content.SharedPreferences;

public class SettingsHolder
{
    public GainSettings settings;

    public SettingsHolder(SharedPreferences prefs)
    {
        settings = new GainSettings(prefs);
    }
}
