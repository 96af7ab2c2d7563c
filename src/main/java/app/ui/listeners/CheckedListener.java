/*
 * Passes each checked-state change of a compound button on to a StringValue as text.
 */
package app.ui.listeners;

import android.widget.CompoundButton;
import app.util.StringValue;

/** Set callback's value to the current checked state. */
public final class CheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final StringValue callback;
  
  
  
  public CheckedListener(final StringValue callback)
  {
    this.callback = callback;
  }
  
  
  
  @Override
  public void onCheckedChanged
  (final CompoundButton buttonView, final boolean isChecked)
  {
    // Concatenating with "" turns the boolean into the text "true" or "false".
    this.callback.setValue("" + isChecked);
  }
}
