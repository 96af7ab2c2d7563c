package app.ui;

import android.widget.SeekBar;

import app.ui.listeners.ProgressListener;
import app.util.StringValue;

/**
 * UI helpers: binds a seek bar to a value, and blends a colour over another.
 */
public final class UiUtil
{
  /**
   * The bar shows the value, the value's label is set at once, and every later move of the bar
   * reaches the value.
   */
  public static
  void bindSeekBar(final SeekBar bar, final StringValue value)
  {
    bar.setProgress(Integer.parseInt(value.get()));
    value.setValue("" + bar.getProgress());
    bar.setOnSeekBarChangeListener(new ProgressListener(value));
  }
  
  
  
  /**
   * Lays top over the opaque colour bottom by top's alpha; the result is opaque.
   */
  public static
  int blendColors(final int bottom, final int top)
  {
    final int alpha = top >>> 24;
    int result = 0xff000000;
    for(int shift = 0; shift < 24; shift += 8)
    {
      final int t = (top >> shift) & 0xff;
      final int b = (bottom >> shift) & 0xff;
      result |= ((t * alpha + b * (255 - alpha)) / 255) << shift;
    }
    return result;
  }
}
