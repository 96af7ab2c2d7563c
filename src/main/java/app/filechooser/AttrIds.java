/*
 * Holds named int constants gathered in one final class so other code can refer to each by name
 * instead of repeating the literal. Every field is static final with a constant initializer, so
 * Java copies the value into any class that reads it at compile time. Changing a value therefore
 * only takes effect in callers that are recompiled with it.
 */
package app.filechooser;

/**
 * Only static constants are declared here, so the class is used through its fields and never needs
 * an instance.
 */
public final class AttrIds {
    /**
     * The values below rise strictly from top to bottom and no two are equal, so no two names
     * share an identifier; a new constant must not reuse a value already listed.
     */
    public static final int btn_text = 0x7f040028;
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
    public static final int colorFcBG = 0x7f040038;
    public static final int colorFcButton = 0x7f040039;
    public static final int colorFcButtonDisabled = 0x7f04003a;
    public static final int colorFcButtonPressed = 0x7f04003b;
    public static final int colorFcButtonText = 0x7f04003c;
    public static final int colorFcButtonTextDisabled = 0x7f04003d;
    public static final int colorFcButtonTextPressed = 0x7f04003e;
    public static final int colorFcFocused = 0x7f04003f;
    public static final int colorFcSelected = 0x7f040040;
    public static final int colorFcText = 0x7f040041;
    public static final int colorFocused = 0x7f040042;
    public static final int colorFocusedSemi = 0x7f040043;
    public static final int colorLink = 0x7f040045;
    public static final int colorPopupUnder = 0x7f040047;
    public static final int colorStatusBarBlend = 0x7f04004a;
    public static final int colorText = 0x7f04004b;
    public static final int colorTextDisabled = 0x7f04004c;
    public static final int et_text = 0x7f040054;
    public static final int fc_button_text = 0x7f040055;
    public static final int notification_action_color_filter = 0x7f040067;
    public static final int notification_icon_bg_color = 0x7f040068;
    public static final int ripple_material_light = 0x7f040072;
    public static final int secondary_text_default_material_light = 0x7f040074;
    public static final int tv_text = 0x7f04007f;
}
