/*
 * Loads the three audio settings once from shared preferences. They are stored as a TypedMap
 * string nested under "audioSettings" inside the TypedMap kept in "settings". Missing entries fall
 * back to defaults: dynamic gain on, 5 dB gain and 30 dB maximum. The watchers edit the public
 * fields in place, and SettingsView writes them back under the same keys.
 */
package app.audio.ui;

import android.content.SharedPreferences;

import app.util.TypedMap;

public class GainSettings
{
    //////////////////////////////////////////////////////////////

    public SharedPreferences prefs;

    public boolean dynamicGain;
    public int gainDb;
    public int gainMaxDb;

    //////////////////////////////////////////////////////////////

    public GainSettings(SharedPreferences prefs)
    {
        this.prefs = prefs;


        // the audio settings are stored as a nested map inside the "settings" preference
        final TypedMap map;
        {
            final String prefsStr = prefs.getString("settings", "");

            TypedMap allPrefs = TypedMap.parse(prefsStr);
            final String audioSettingsStr = allPrefs.getString("audioSettings", null);

            map = TypedMap.parse(audioSettingsStr);
        }

        {
            final String key = "dynamicGain";
            boolean defaultVal = true;

            final int n = map.keys.size();

            boolean found = false;
            // This is a linear search by key in which only the first match counts; a value other
            // than "true" in any case parses to false.
            for (int i = 0;  i < n;  i++)
            {
                String mapKey = map.keys.elementAt(i);
                if (key.equals(mapKey))
                {
                    final String val = map.values.elementAt(i);
                    dynamicGain = Boolean.parseBoolean(val);
                    found = true;
                    break;
                }
            }


            if (!found)
                dynamicGain = defaultVal;
        }


        {
            final String key = "gaindB";
            final int defaultVal = 5;

            gainDb = map.getInt(key, defaultVal);
        }


        {
            final String key = "gainMaxdB";
            final int defaultVal = 30;

            gainMaxDb = map.getInt(key, defaultVal);
        }
    }

    //////////////////////////////////////////////////////////////

}
