/*
 * Settings window for the audio gain options and ad preferences. The constructor binds the two
 * seek bars and the dynamic-gain radio button to watchers that edit the shared GainSettings in
 * place. Nothing is saved until showPrevious. It merges the values back into the nested TypedMap
 * strings in shared preferences, keeping any other entries, then commits and shows the window
 * below.
 */
package app.audio.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callelin.dynga.R;

import app.ui.UiUtil;
import app.ui.listeners.CheckedListener;
import app.util.TypedMap;
import app.ui.window.BasePopup;

public class SettingsView extends BasePopup
{
    public SettingsHolder holder;

    public SettingsView(SettingsHolder holder)
    {
        this.holder = holder;


        // Clears whatever the base popup held before the settings layout is inflated.
        removeAllViews();
        inflater.inflate(R.layout.settings, this);


        final GainSettings settings = holder.settings;


        final LinearLayout ll_audio_settings = findViewById(R.id.ll_audio_settings);

        // These views are looked up inside the audio section, not the whole window.
        final TextView tv_gain = ll_audio_settings.findViewById(R.id.tv_gain);
        final RadioButton rb_gain_dynamic = ll_audio_settings.findViewById(R.id.rb_gain_dynamic);
        final RadioButton rb_gain_constant = ll_audio_settings.findViewById(R.id.rb_gain_constant);
        final TextView tv_gain_max = ll_audio_settings.findViewById(R.id.tv_gain_max);

        final SeekBar sb_gain = ll_audio_settings.findViewById(R.id.sb_gain);
        final SeekBar sb_gain_max = ll_audio_settings.findViewById(R.id.sb_gain_max);


        final String gain = getResources().getString(R.string.gain) + " ";
        final String dynamic = getResources().getString(R.string.dynamic);
        final String gain_max = getResources().getString(R.string.max) + " ";
        final String decibel = getResources().getString(R.string.decibel);

        UiUtil.bindSeekBar(sb_gain, new GainDbWatcher(this, settings, gain, decibel, tv_gain));
        UiUtil.bindSeekBar(sb_gain_max, new GainMaxDbWatcher(this, settings, gain_max, decibel, tv_gain_max));

        {
            final DynamicGainWatcher watcher = new DynamicGainWatcher(this, settings, gain, dynamic, tv_gain, sb_gain, tv_gain_max, sb_gain_max, decibel);

            try
            {
                String str = watcher.get();
                boolean val = Boolean.parseBoolean(str);
                // The button is checked before the listener is attached, so the watcher does not
                // fire; setValue is then called directly to set the label and choose which bars
                // show.
                rb_gain_dynamic.setChecked(val);
                watcher.setValue("" + val);
                rb_gain_dynamic.setOnCheckedChangeListener(new CheckedListener(watcher));
            }
            catch (Exception e)  {  e.printStackTrace(System.err);  }
        }

        // Checks the button for the stored mode, including the constant button, which the block
        // above never touches.
        if (settings.dynamicGain)
            rb_gain_dynamic.setChecked(true);
        else
            rb_gain_constant.setChecked(true);


        {
            final LinearLayout ll_ad_settings = findViewById(R.id.ll_ad_settings);
            ll_ad_settings.setVisibility(View.GONE);
            ll_ad_settings.setVisibility(View.VISIBLE);

            Button btn_ad_preferences = ll_ad_settings.findViewById(R.id.btn_ad_preferences);
            btn_ad_preferences.setOnClickListener(new AdPreferencesListener(this));
        }
    }

    //////////////////////////////////////////////////////////////

    @Override
    public boolean showPrevious()
    {
        // Edits live only in memory until this runs on leaving the window.
        GainSettings settings = holder.settings;
        SharedPreferences prefs = settings.prefs;

        final String key = "settings";


        final TypedMap mainMap;
        {
            // The stored maps are reread rather than rebuilt, so keys this window does not own
            // survive the save.
            final String raw = prefs.getString(key, "");

            mainMap = TypedMap.parse(raw);
        }


        final TypedMap audioPrefs;
        {
            final String key2 = "audioSettings";

            // The nested audio map is read so its entries can be updated in place.
            String audioPrefsStr = mainMap.getString(key2, "");

            audioPrefs = TypedMap.parse(audioPrefsStr);
        }


        // update or add the dynamic gain entry
        {
            final String key2 = "dynamicGain";

            final boolean dg = settings.dynamicGain;


            // keys, types and values are parallel lists. An entry is either updated at the same
            // index in types and values or appended to all three, so the lists stay aligned.
            final int n  = audioPrefs.keys.size();

            boolean found = false;
            for (int i = 0;  i < n;  i++)
            {
                final String mapKey = audioPrefs.keys.elementAt(i);

                if (key2.equals(mapKey))
                {
                    final String valStr = "" + dg;

                    // For example, with keys [gaindB, dynamicGain] the match at index 1 gets type
                    // "boolean" and value "true" or "false".
                    audioPrefs.types.set(i, "boolean");
                    audioPrefs.values.set(i, valStr);

                    found = true;

                    break;
                }
            }


            if (!found)
            {
                final String type = "boolean";
                final String valStr = "" + dg;

                audioPrefs.keys.add(key2);
                audioPrefs.types.add(type);
                audioPrefs.values.add(valStr);
            }
        }


        // These are the same keys that GainSettings reads back.
        audioPrefs.putInt("gaindB", settings.gainDb);
        audioPrefs.putInt("gainMaxdB", settings.gainMaxDb);


        final String audioPrefsStr = audioPrefs.toString();


        // store the audio settings as a string entry of the main settings map
        {
            // The nested map is stored in its string form, typed "String".
            final String key2 = "audioSettings";

            final int n  = mainMap.keys.size();

            boolean found = false;
            for (int i = 0;  i < n;  i++)
            {
                final String mapKey = mainMap.keys.elementAt(i);

                if (key2.equals(mapKey))
                {
                    final String type = "String";
                    final String valStr = audioPrefsStr;

                    mainMap.types.set(i, type);
                    mainMap.values.set(i, valStr);

                    found = true;

                    break;
                }
            }


            if (!found)
            {
                final String type = "String";
                final String valStr = audioPrefsStr;

                mainMap.keys.add(key2);
                mainMap.types.add(type);
                mainMap.values.add(valStr);
            }
        }


        final String mainStr = mainMap.toString();
        // commit writes synchronously, so the values are stored before the previous window shows.
        prefs.edit().putString(key, mainStr).commit();


        boolean shown = false;

        // Returns true only when a window below this one existed and was shown.
        BasePopup parent = currentWin.previousWin;
        if (parent != null)
        {
            parent.show();
            shown = true;
        }

        return shown;
    }

    //////////////////////////////////////////////////////////////

}
