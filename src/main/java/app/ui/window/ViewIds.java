/*
 * Re-exports the values under R.id as constants of this package, so that popup code finds views by
 * ViewIds names.
 */
package app.ui.window;

public final class ViewIds
{
  public static final int btn_add       = R.id.btn_add;
  public static final int btn_cancel    = R.id.btn_cancel;
  public static final int btn_cancel_text =
    R.id.btn_cancel_text;
  public static final int btn_ok        = R.id.btn_ok;
  public static final int btn_ok_text   = R.id.btn_ok_text;
  public static final int btn_refresh   = R.id.btn_refresh;
  public static final int et_input      = R.id.et_input;
  public static final int iv_image      = R.id.iv_image;
  public static final int iv_loading_spinner =
    R.id.iv_loading_spinner;
  public static final int ll_content    = R.id.ll_content;
  /**
   * AboutPopup sets this view to GONE, together with the other-apps links and their heading.
   */
  public static final int ll_library_versions =
    R.id.ll_library_versions;
  public static final int ll_links_to_other_apps =
    R.id.ll_links_to_other_apps;
  public static final int ll_options    = R.id.ll_options;
  public static final int pb_progress   = R.id.pb_progress;
  public static final int rb_radiobutton =
    R.id.rb_radiobutton;
  /**
   * Both setAppName overloads write to this view, one from a resource id and one from plain text.
   */
  public static final int tv_app_name   = R.id.tv_app_name;
  public static final int tv_app_version = R.id.tv_app_version;
  /**
   * AboutPopup reads this view's text as the link target and replaces it with an anchor.
   */
  public static final int tv_dev_website = R.id.tv_dev_website;
  public static final int tv_image_description =
    R.id.tv_image_description;
  public static final int tv_message    = R.id.tv_message;
  public static final int tv_popup_title = R.id.tv_popup_title;
  
  /**
   * AboutPopup replaces this text with a link to the store listing and lends its link colors to
   * the share text.
   */
  public static final int tv_rate_app   = R.id.tv_rate_app;
  /**
   * AboutPopup underlines this text and gives it a click listener that opens the share chooser.
   */
  public static final int tv_share_app  = R.id.tv_share_app;
  public static final int tv_text       = R.id.tv_text;
  public static final int tv_you_might_also_like =
    R.id.tv_you_might_also_like;
}
