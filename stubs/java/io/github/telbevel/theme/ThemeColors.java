// Stand-in for the io.github.telbevel.theme library (not served): theme attribute colours.
package io.github.telbevel.theme;

import android.content.Context;

public final class ThemeColors {
    private ThemeColors() {
    }

    public static int getColor(Context context, int attr) {
        return ThemeUtils.getColor(context, attr);
    }
}
