/*
 * Re-exports the values under R.string as constants of this package, so that popup code refers to
 * them by StringIds names.
 */
package app.ui.window;

public final class StringIds
{
  /**
   * AboutPopup appends this after the share string to build the chooser title.
   */
  public static final int app_name = R.string.app_name;
  public static final int about    = R.string.about;
  public static final int btn_browse  = R.string.btn_browse;
  public static final int btn_cancel  = R.string.btn_cancel;
  public static final int btn_ok      = R.string.btn_ok;
  public static final int help        = R.string.help;
  public static final int info        = R.string.info;
  public static final int developer_website      =
    R.string.developer_website;
  public static final int developer_website_text =
    R.string.developer_website_text;
  public static final int error       = R.string.error;
  public static final int rate_this_app   = R.string.rate_this_app;
  public static final int please_wait     = R.string.please_wait;
  public static final int settings        = R.string.settings;
  public static final int share_this_app  = R.string.share_this_app;
  /**
   * AboutPopup uses this twice: lowercased as the referrer source of the share link, and as the
   * first word of the chooser title.
   */
  public static final int share     = R.string.share;
  public static final int you_might_also_like = R.string.you_might_also_like;
}
