/*
 * Two-way binding for the dynamic-gain choice: get reports the stored flag as text, and setValue
 * stores a new flag and reshapes the gain controls. Dynamic mode hides the fixed-gain bar and
 * shows the maximum-gain label and bar; constant mode does the reverse. It writes the same label
 * that GainDbWatcher writes, so whichever runs last decides that text.
 */
package app.audio.ui;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.StringValue;

public class DynamicGainWatcher implements StringValue
{
    public final SettingsView parent;
    public final GainSettings settings;
    public final String prefix;
    public final String suffix;
    public final TextView valueView;
    public final SeekBar seekBar;

    public final TextView maxView;
    public final SeekBar maxSeekBar;

    public final String unit;

    public DynamicGainWatcher(SettingsView parent, GainSettings settings, String prefix, String suffix, TextView valueView, SeekBar seekBar, TextView maxView, SeekBar maxSeekBar, String unit)
    {
        this.parent = parent;
        this.settings = settings;
        this.prefix = prefix;
        this.suffix = suffix;
        this.valueView = valueView;
        this.seekBar = seekBar;

        this.maxView = maxView;
        this.maxSeekBar = maxSeekBar;

        this.unit = unit;
    }

    @Override
    public String get()
    {
        return "" + settings.dynamicGain;
    }

    @Override
    public void setValue(String value)
    {
        // Any text other than "true", in any letter case, counts as false.
        final boolean dynamicGain = Boolean.parseBoolean(value);
        settings.dynamicGain = dynamicGain;


        StringBuilder bu = new StringBuilder();
        // dynamic gain hides the fixed gain bar and shows the maximum gain controls
        if (dynamicGain)
        {
            // For example, prefix "Gain " and suffix "Dynamic" give "Gain (Dynamic)".
            bu.append(prefix);
            bu.append("(");
            bu.append(suffix);
            bu.append(")");

            valueView.setText(bu.toString());

            seekBar.setVisibility(View.GONE);

            maxView.setVisibility(View.VISIBLE);
            maxSeekBar.setVisibility(View.VISIBLE);
        }
        else
        {
            bu.append(prefix);
            bu.append("(");
            // This uses the bar's current position rather than settings.gainDb, so the label
            // matches the bar; at position 5 with unit "dB" it reads "Gain (5 dB)".
            bu.append(seekBar.getProgress());
            bu.append(" ");
            bu.append(unit);
            bu.append(")");

            valueView.setText(bu.toString());

            seekBar.setVisibility(View.VISIBLE);

            maxView.setVisibility(View.GONE);
            maxSeekBar.setVisibility(View.GONE);
        }
    }
}
