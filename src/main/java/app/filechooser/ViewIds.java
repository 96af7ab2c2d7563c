package app.filechooser;

/**
 * View ids of the file chooser's layouts as fixed literals that must match the resource table.
 */
public final class ViewIds {
    public static final int btn_fc_home = 0x7f080001;
    public static final int btn_fc_new_file = 0x7f080002;
    public static final int btn_fc_new_folder = 0x7f080003;
    public static final int btn_fc_ok = 0x7f080004;
    public static final int btn_fc_up = 0x7f080005;
    public static final int et_save_file_name = 0x7f080006;
    public static final int iv_fc_icon = 0x7f080007;
    public static final int ll_fc_list = 0x7f080008;
    public static final int tv_fc_name = 0x7f080009;
    public static final int tv_fc_path = 0x7f08000a;
    public static final int tv_fc_title = 0x7f08000b;
}
