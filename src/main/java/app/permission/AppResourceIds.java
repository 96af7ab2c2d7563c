/*
 * Fixed integer ids passed to Resources lookups. Each must equal the id that the app's compiled
 * resources give the matching color, or getColor throws Resources.NotFoundException.
 */
package app.permission;

public final class AppResourceIds {
	public static final int colorAppBG = 0x7f04002b;
	public static final int colorButton = 0x7f04002c;
	public static final int colorButtonDisabled = 0x7f04002d;
	public static final int colorButtonPressed = 0x7f04002e;
	public static final int colorButtonText = 0x7f04002f;
	public static final int colorButtonTextDisabled = 0x7f040030;
	public static final int colorButtonTextGreen = 0x7f040031;
	public static final int colorButtonTextPressed = 0x7f040032;
	public static final int colorButtonTextRed = 0x7f040033;
	public static final int colorChecked = 0x7f040034;
	public static final int colorCheckedPressed = 0x7f040035;
	public static final int colorEditTextFill = 0x7f040036;
	public static final int colorEditTextFillDisabled = 0x7f040037;
	public static final int tv_text = 0x7f04007f;
	public static final int btn_text = 0x7f040028;
	public static final int et_text = 0x7f040054;
	public static final int notification_icon_bg_color = 0x7f040068;
	public static final int notification_action_color_filter = 0x7f040067;
	public static final int secondary_text_default_material_light = 0x7f040074;
	public static final int colorFocused = 0x7f040042;
	public static final int colorFocusedSemi = 0x7f040043;
	public static final int colorLink = 0x7f040045;
	public static final int colorText = 0x7f04004b;
	public static final int colorTextDisabled = 0x7f04004c;
	/**
	 * BaseActivity.onCreate reads colorStatusBarBlend and blends it into the status bar color.
	 */
	public static final int colorStatusBarBlend = 0x7f04004a;
	public static final int colorPopupUnder = 0x7f040047;
	public static final int ripple_material_light = 0x7f040072;
}
