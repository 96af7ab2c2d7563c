/*
 * Re-exports the values under R.layout as constants of this package, so that popup classes refer
 * to them by LayoutIds names.
 */
package app.ui.window;

public final class LayoutIds
{
  /**
   * Passed to inflater.inflate in the AboutPopup constructor, which adds that layout's views to
   * the popup itself.
   */
  public static final int about =
    R.layout.about;
  public static final int popup_ask =
    R.layout.popup_ask;
  public static final int popup_chooser_input =
    R.layout.popup_chooser_input;
  public static final int popup_chooser_input_option =
    R.layout.popup_chooser_input_option;
  public static final int popup_custom =
    R.layout.popup_custom;
  public static final int popup_error = R.layout.popup_error;
  public static final int popup_image =
    R.layout.popup_image;
  public static final int popup_info  =
    R.layout.popup_info;
  public static final int popup_input = R.layout.popup_input;
  public static final int popup_please_wait =
    R.layout.popup_please_wait;
  public static final int popup_progress =
    R.layout.popup_progress;
  public static final int et_test       =
    R.layout.et_test;
}
