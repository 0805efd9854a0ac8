package app.core;

import android.view.View;

/**
 * Showing and hiding the soft keyboard for a view (see KeyboardUtils2).
 */
public interface KeyboardAction {

    void showKeyboard(View view);

    void hideKeyboard(View view);

    void toggleSoftInput(View view);
}
