// Stand-in for the io.github.telbevel.theme library (not served): ThemeUtils under the short names
// the app's code calls (its build renamed the library): b = getColor, h = getDrawableWithResId.
package io.github.telbevel.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class b_2 {
    private b_2() {
    }

    public static int b(Context context, int attr) {
        return ThemeUtils.getColor(context, attr);
    }

    public static Drawable h(Context context, int resId) {
        return ThemeUtils.getDrawableWithResId(context, resId);
    }
}
