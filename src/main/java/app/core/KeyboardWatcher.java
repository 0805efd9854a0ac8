package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity opens (with its height) and closes, from the
 * visible part of the window after each layout.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onKeyboardShow(int height);

        void onKeyboardHide();
    }

    private final View root;
    private Listener listener;
    private boolean shown;

    private KeyboardWatcher(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public KeyboardWatcher setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight() - visible.bottom;
        // Less than a fifth of the window is taken for bars, not a keyboard.
        boolean open = height > root.getHeight() / 5;
        if (open == shown || listener == null) {
            return;
        }
        shown = open;
        if (open) {
            listener.onKeyboardShow(height);
        } else {
            listener.onKeyboardHide();
        }
    }
}
