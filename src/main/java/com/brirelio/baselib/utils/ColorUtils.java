package com.brirelio.baselib.utils;

import android.graphics.Color;

/**
 * Colour questions.
 */
public class ColorUtils {

    /** True for a light colour (perceived luminance of at least half), on which dark text reads. */
    public static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance >= 0.5;
    }
}
