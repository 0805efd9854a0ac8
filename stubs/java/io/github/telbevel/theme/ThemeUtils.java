// Stand-in for the io.github.telbevel.theme library (not served): colours and drawables resolved
// against the context's current theme (so the night variants apply in dark mode).
package io.github.telbevel.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** The colour a theme attribute (e.g. R.attr.theme_text_title_color) has in context's theme. */
    public static int getColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return Color.TRANSPARENT;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return Color.TRANSPARENT;
    }

    /** A drawable resource as context's theme and night mode give it. */
    public static Drawable getDrawableWithResId(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
