/*
 * Converts a libGDX onscreen keyboard type into the Android InputType flags an editor should use.
 */
package app.core;

import android.text.InputType;
import android.view.View;

import com.badlogic.gdx.Input.OnscreenKeyboardType;

public class TextInputTypeMapper extends BaseInput implements View.OnTouchListener, View.OnKeyListener, View.OnGenericMotionListener {
    public static int toAndroidInputType(OnscreenKeyboardType type) {
        // A null type throws NullPointerException at the switch.
        switch (type) {
            // Any type without its own case, including Default, falls here and gets the
            // visible-password variation alone, without TYPE_CLASS_TEXT.
            default:
                return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            // NumberPad and PhonePad use bare class flags. The remaining cases combine
            // TYPE_CLASS_TEXT with a variation.
            case NumberPad:
                return InputType.TYPE_CLASS_NUMBER;
            case PhonePad:
                return InputType.TYPE_CLASS_PHONE;
            case URI:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case Email:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case Password:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    }
}
