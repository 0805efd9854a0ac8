package app.core;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorUtils2 {

    /**
     * 是否为亮色
     *
     * @param color 颜色
     * @return yes for light color, no for dark color
     */
    public static boolean isLightColor(@ColorInt int color) {
        // Weighted sum of the channels against half of 255. Pure red gives 76.2, so it is dark.
        // White gives 255, so it is light.
        return Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114 >= 127.5;
    }
}
