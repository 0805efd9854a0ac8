/*
 * Converts dp to pixels with extra scaling: the value is treated as designed for a 360 dp
 * reference width and is stretched by the ratio of the device's shorter side in dp to that width.
 */
package app.core;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    private static final float STANDARD_WIDTH = 360;

    public static int dpToPx(Context context, float dp) {
        return dpToPxScaled(context, dp, STANDARD_WIDTH);
    }

    public static int dpToPxScaled(Context context, float dp, float width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        float density = metrics.density;
        float height = screenHeight / density;
        float width_dp = screenWidth / density;
        // the shorter screen side in dp
        float screenWidth_dp = width_dp > height ? height : width_dp;

        // E.g. 10 dp on a 411 dp wide screen at density 2.625 gives 10*411/360 = 11.42 dp; then
        // 11.42*2.625+0.5 = 30.47, which truncates to 30 px.
        float scaledDp = dp * screenWidth_dp / width;
        return (int) (scaledDp * density + 0.5f);
    }
}
