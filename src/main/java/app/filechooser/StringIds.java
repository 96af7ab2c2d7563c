/*
 * Holds named int constants that are passed to the resource getString lookups, either directly
 * through getResources or through the popup helper, to fetch localized text. Each field is a
 * static final compile-time constant, so code that uses it holds the inlined value and must be
 * recompiled if it changes.
 */
package app.filechooser;

/**
 * Only static fields are declared, so the class is referenced by name and never instantiated.
 */
public final class StringIds {
    /**
     * The values rise strictly down the list and none repeats, so each name maps to one distinct
     * identifier.
     */
    public static final int about = 0x7f0b0027;
    public static final int already_exists = 0x7f0b002e;
    public static final int app_name = 0x7f0b002f;
    public static final int btn_browse = 0x7f0b0032;
    public static final int btn_cancel = 0x7f0b0033;
    public static final int btn_ok = 0x7f0b0034;
    public static final int developer_website = 0x7f0b003a;
    public static final int developer_website_text = 0x7f0b003b;
    public static final int error = 0x7f0b003e;
    public static final int file = 0x7f0b0040;
    public static final int folder = 0x7f0b0041;
    public static final int help = 0x7f0b0047;
    public static final int info = 0x7f0b0048;
    public static final int new_file = 0x7f0b0053;
    public static final int new_folder = 0x7f0b0054;
    public static final int please_wait = 0x7f0b0063;
    public static final int rate_this_app = 0x7f0b0064;
    public static final int settings = 0x7f0b006d;
    public static final int share = 0x7f0b006e;
    public static final int share_this_app = 0x7f0b006f;
    public static final int status_bar_notification_info_overflow = 0x7f0b0070;
    public static final int you_might_also_like = 0x7f0b0077;
}
