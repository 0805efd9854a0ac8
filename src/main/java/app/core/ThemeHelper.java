package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.brirelio.baselib.utils.MoeDrawableUtils;

/**
 * Theme questions and tinting under the names app.core code uses (see MoeDrawableUtils): the dark
 * theme is theme id 2016. Dialog widths are 80% of the screen width.
 */
public class ThemeHelper extends MoeDrawableUtils {

    public static boolean isNightMode() {
        return isDarkMode();
    }

    public static boolean isDarkTheme() {
        return isDarkMode();
    }

    public static boolean isDarkMode(Context context) {
        return isDarkMode();
    }

    /** The drawable tinted with the colour the theme attribute has in the current theme. */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int resId, @AttrRes int attr) {
        return forceTint(context, resId, attr);
    }

    public static Drawable tintDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        return tint(context, resId, color);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDialogWidth(Context context) {
        return (int) (getScreenWidth(context) * 0.8f);
    }

    public static int getMaxWidth(Context context) {
        return getDialogWidth(context);
    }
}
