package app.core;

import android.view.View;

/**
 * The title-bar defaults (see TitleBarActionDefaults) under the names some screens use.
 */
public final class TitleBarHelper extends TitleBarActionDefaults {

    private TitleBarHelper() {
    }

    public static void handleRightClick(TitleBarAction owner, View view) {
        onRightClick(owner, view);
    }

    public static void handleTitleClick(TitleBarAction owner, View view) {
        onTitleClick(owner, view);
    }
}
