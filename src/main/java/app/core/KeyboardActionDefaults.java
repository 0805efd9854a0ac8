/*
 * Gives each KeyboardAction method a static body that passes the owner and view unchanged to the
 * KeyboardUtils2 method of the same name, so an implementer can delegate in one line.
 */
package app.core;

import android.view.View;

/**
 * Default implementations of the {@link KeyboardAction} methods (see KeyboardUtils2).
 */
public final class KeyboardActionDefaults {

    private KeyboardActionDefaults() {
    }

    public static void showKeyboard(KeyboardAction owner, View view) {
        KeyboardUtils2.showKeyboard(owner, view);
    }

    public static void hideKeyboard(KeyboardAction owner, View view) {
        KeyboardUtils2.hideKeyboard(owner, view);
    }

    public static void toggleSoftInput(KeyboardAction owner, View view) {
        KeyboardUtils2.toggleSoftInput(owner, view);
    }
}
