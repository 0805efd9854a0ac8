/*
 * Converts between dp, sp and pixels using the display metrics of the context held by
 * AppContextHolder.
 */
package app.core;

public class DensityUtils {

    /**
     * dp转pixel
     */
    public static int dpToPx(float dp) {
        float density = (AppContextHolder.getContext().getResources().getDisplayMetrics()).density;
        // Adding 0.5 before the cast rounds non-negative values to the nearest integer; e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * sp转pixel
     */
    public static int spToPx(float sp) {
        float scaledDensity = (AppContextHolder.getContext().getResources().getDisplayMetrics()).scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * pixel转dp
     */
    public static int pxToDp(float pxValue) {
        float density = (AppContextHolder.getContext().getResources().getDisplayMetrics()).density;
        return (int) (pxValue / density + 0.5f);
    }
}
