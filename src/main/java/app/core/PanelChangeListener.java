package app.core;

import androidx.annotation.Nullable;

/** What a panel switcher shows: the keyboard, a panel (and the panel's size), or neither. */
public interface PanelChangeListener {
    void onKeyboard();

    void onNone();

    void onPanel(@Nullable TriggerBindable panel);

    void onPanelSizeChange(@Nullable TriggerBindable panel, boolean portrait, int oldWidth, int oldHeight, int width, int height);
}
