package app.core;

import android.view.View;

/**
 * The default click handler of activities (see ClickHelper).
 */
public final class ClickActionDefaults {

    private ClickActionDefaults() {
    }

    public static void onClick(Object owner, View view) {
        ClickHelper.onClick(owner, view);
    }
}
