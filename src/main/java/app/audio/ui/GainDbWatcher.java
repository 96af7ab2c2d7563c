/*
 * Binds the constant-gain seek bar to GainSettings.gainDb. get returns the stored value as decimal
 * text, and setValue stores a new value and relabels the view.
 */
package app.audio.ui;

import android.widget.TextView;

import app.util.StringValue;

public class GainDbWatcher implements StringValue
{
    public final SettingsView parent;
    public final GainSettings settings;
    public final String label;
    public final String unit;
    public final TextView valueView;

    public GainDbWatcher(SettingsView parent, GainSettings settings, String label, String unit, TextView valueView)
    {
        this.parent = parent;
        this.settings = settings;
        this.label = label;
        this.unit = unit;
        this.valueView = valueView;
    }

    @Override
    public String get()
    {
        StringBuilder bu = new StringBuilder();
        bu.append(settings.gainDb);

        return bu.toString();
    }

    @Override
    public void setValue(String value)
    {
        // Text that is not a whole number throws NumberFormatException, leaving both the field and
        // the label unchanged.
        settings.gainDb = Integer.parseInt(value);


        StringBuilder bu = new StringBuilder();

        bu.append(label);
        bu.append("(");
        // The raw text is shown, so "12" with label "Gain " and unit "dB" reads "Gain (12 dB)".
        bu.append(value);
        bu.append(" ");
        bu.append(unit);
        bu.append(")");


        valueView.setText(bu.toString());
    }
}
