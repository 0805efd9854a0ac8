/*
 * Holds the preference file name and the key for the stored soft keyboard height.
 */
package app.core;

public final class UiParamKeys {
    public static String preferenceName = "ui_params";
    public static String softKeyboardHeightKey = "soft_key_board_height";
}
