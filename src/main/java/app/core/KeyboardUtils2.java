/*
 * Shows, hides or toggles the soft keyboard through the view's InputMethodManager. Each entry
 * point returns quietly on a null view or when the service is unavailable. The owner argument is
 * accepted but never read, and show, hide and toggle are plain aliases of the longer names.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard for a view: shown (the view takes focus first), hidden, or toggled. The first
 * argument is the caller, which needs nothing more than the view.
 */
public final class KeyboardUtils2 {

    private KeyboardUtils2() {
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(Object owner, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = manager(view);
        if (manager != null) {
            // The input method serves only the focused view, so focus is requested before asking
            // it to show.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Object owner, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = manager(view);
        if (manager != null) {
            // The view supplies only its window token here; flags 0 asks for no special hide mode.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(Object owner, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = manager(view);
        if (manager != null) {
            // The view supplies only the context here; flags 0 and 0 toggle without forcing a show
            // or restricting the hide.
            manager.toggleSoftInput(0, 0);
        }
    }

    public static void show(Object owner, View view) {
        showKeyboard(owner, view);
    }

    public static void hide(Object owner, View view) {
        hideKeyboard(owner, view);
    }

    public static void toggle(Object owner, View view) {
        toggleSoftInput(owner, view);
    }
}
