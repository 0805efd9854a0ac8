package app.core;

/** The soft keyboard came up or went away (height in px, 0 when gone). */
public interface KeyboardStateListener {
    void onKeyboardChange(boolean visible, int height);
}
