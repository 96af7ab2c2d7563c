/*
 * Binds the maximum-gain seek bar to GainSettings.gainMaxDb, the way GainDbWatcher binds the
 * constant gain, but without parentheses in the label.
 */
package app.audio.ui;

import android.widget.TextView;

import app.util.StringValue;

public class GainMaxDbWatcher implements StringValue
{
    public final SettingsView parent;
    public final GainSettings settings;
    public final String prefix;
    public final String suffix;
    public final TextView valueView;

    public GainMaxDbWatcher(SettingsView parent, GainSettings settings, String prefix, String suffix, TextView valueView)
    {
        this.parent = parent;
        this.settings = settings;
        this.prefix = prefix;
        this.suffix = suffix;
        this.valueView = valueView;
    }

    @Override
    public String get()
    {
        StringBuilder bu = new StringBuilder();
        bu.append(settings.gainMaxDb);

        return bu.toString();
    }

    @Override
    public void setValue(String value)
    {
        // Non-numeric text throws NumberFormatException before the field or the label changes.
        settings.gainMaxDb = Integer.parseInt(value);


        StringBuilder bu = new StringBuilder();

        // With prefix "Max ", value 30 and suffix "dB" the label reads "Max 30 dB".
        bu.append(prefix);
        bu.append(value);
        bu.append(" ");
        bu.append(suffix);


        valueView.setText(bu.toString());

    }
}
