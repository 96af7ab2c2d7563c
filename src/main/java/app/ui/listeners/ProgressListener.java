/*
 * Passes a seek bar's progress on to a StringValue as decimal text. It reports every change,
 * whether it came from the user or from code, because fromUser is never read.
 */
package app.ui.listeners;

import android.widget.SeekBar;
import app.util.StringValue;

/** Set callback's value to the progress value. */
public final class ProgressListener
  implements SeekBar.OnSeekBarChangeListener
{
  public final StringValue callback;
  
  
  
  public ProgressListener(final StringValue callback)
  {
    this.callback = callback;
  }
  
  
  
  @Override
  public void onProgressChanged
  (final SeekBar seekBar, final int progress, final boolean fromUser)
  {
    this.callback.setValue("" + progress);
  }
  
  
  
  /**
   * Touch start and stop need no action, since only progress values are reported.
   */
  @Override
  public void onStartTrackingTouch(final SeekBar seekBar) {}
  
  
  
  @Override
  public void onStopTrackingTouch(final SeekBar seekBar) {}
}
