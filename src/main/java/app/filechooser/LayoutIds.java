/*
 * Holds named int constants for the layouts, gathered in one final class. Because each field is a
 * static final compile-time constant, readers get the value inlined and must be recompiled if it
 * changes.
 */
package app.filechooser;

/**
 * Only static fields are declared, so the class is used by name and never instantiated.
 */
public final class LayoutIds {
    /**
     * The values rise strictly down the list with gaps between some of them, and none repeats.
     * Keep any added value distinct from these.
     */
    public static final int about = 0x7f09001c;
    public static final int custom_dialog = 0x7f090020;
    public static final int et_test = 0x7f090021;
    public static final int file_chooser = 0x7f090022;
    public static final int file_chooser_file = 0x7f090023;
    public static final int file_chooser_save_file_name = 0x7f090024;
    public static final int notification_action = 0x7f090027;
    public static final int notification_action_tombstone = 0x7f090028;
    public static final int notification_template_custom_big = 0x7f090029;
    public static final int notification_template_icon_group = 0x7f09002a;
    public static final int notification_template_part_chronometer = 0x7f09002b;
    public static final int notification_template_part_time = 0x7f09002c;
    public static final int popup_ask = 0x7f09002e;
    public static final int popup_chooser_input = 0x7f09002f;
    public static final int popup_chooser_input_option = 0x7f090030;
    public static final int popup_custom = 0x7f090031;
    public static final int popup_error = 0x7f090032;
    public static final int popup_image = 0x7f090033;
    public static final int popup_info = 0x7f090034;
    public static final int popup_input = 0x7f090035;
    public static final int popup_please_wait = 0x7f090036;
    public static final int popup_progress = 0x7f090037;
}
