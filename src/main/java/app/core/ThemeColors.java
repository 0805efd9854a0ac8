package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

/**
 * Useful static methods to handle colors.
 */
public class ThemeColors {


    /**
     * Scales the alpha channel of {@code fg} by {@code bg} / 255.
     *
     * @param fg Color to change
     * @param bg Alpha factor from 0 to 255
     * @return Color with the scaled alpha
     */
    @ColorInt
    public static int withAlpha(@ColorInt int fg, @IntRange(from = 0, to = 255) int bg) {
        // Integer maths truncates. For example, fg alpha 200 with bg 128 gives 200*128/255 = 100.
        // The largest product, 255*255, fits in an int.
        int a = ColorUtils.setAlphaComponent(fg, Color.alpha(fg) * bg / 255);
        return a;
    }


    /**
     * @param context      context
     * @param attrResId    attribute id
     * @param defaultColor color returned when attribute id does not exist
     * @return attribute data
     */
    @ColorInt
    public static int getThemeColor(@NonNull Context context,
                                    @AttrRes int attrResId,
                                    @ColorInt int defaultColor) {
        TypedValue value = ThemeAttrs.resolveTypedValue(context, attrResId);
        // A null TypedValue means the attribute did not resolve, so the caller's default is used.
        return value != null ? value.data : defaultColor;
    }


    /**
     * @param context   context
     * @param attrResId attribute id
     * @return attribute data
     */
    @ColorInt
    public static int getThemeColorByName(Context context, @AttrRes int attrResId, String fileName) {
        return ThemeAttrs.getAttrDataOrThrow(context, attrResId, fileName);
    }

    /**
     * <p>Short-hand for {@link ThemeAttrs#getAttrDataFromView(View, int)} when you just
     * want the color of a view.
     *
     * @param view      View to get the theme attribute from
     * @param attrResId attr id
     * @return color value of the attribute
     */
    @ColorInt
    public static int getViewThemeColor(@NonNull View view, @AttrRes int attrResId) {
        return ThemeAttrs.getAttrDataFromView(view, attrResId);
    }

    /**
     * <p>Returns the theme color of a view's context.</p>
     *
     * <p>If attrResId does not exist in view context, the defaultColor is returned instead.</p>
     *
     * @param view         View to get the theme attribute from
     * @param attrResId    attr id
     * @param defaultColor default color of the attribute
     * @return color value of the attribute
     */
    @ColorInt
    public static int getViewThemeColorOr(@NonNull View view, @AttrRes int attrResId, @ColorInt int defaultColor) {
        // Uses the view's own context, so any theme applied to that view's context is what gets
        // resolved.
        return getThemeColor(view.getContext(), attrResId, defaultColor);
    }


    /**
     * @return true if luminance is higher than 50%, false otherwise
     */
    public static boolean isLightColor(@ColorInt int i) {
        // 0 is treated as not light and is never passed to calculateLuminance. Otherwise, for
        // example, white (luminance 1.0) is light.
        return i != 0 && ColorUtils.calculateLuminance(i) > .5D;
    }


    /**
     * @param bg Background color
     * @param fg Foreground color
     * @return Composite color
     * @see ColorUtils#compositeColors(int, int)
     */
    @ColorInt
    public static int compositeColors(@ColorInt int bg, @ColorInt int fg) {
        // The parameter order is the reverse of ColorUtils.compositeColors, which takes the
        // foreground first. Keep bg first at call sites.
        return ColorUtils.compositeColors(fg, bg);
    }

    /**
     * @param bg    Color to use for the background, or {@link Color#TRANSPARENT} if the background
     *              is fully transparent
     * @param fg    Color to use for the foreground
     * @param ratio Percentage from 0.0 (background) to 1.0 (foreground)
     * @return Composite color
     */
    @ColorInt
    public static int blendColors(@ColorInt int bg, @ColorInt int fg,
                                  @FloatRange(from = 0f, to = 1f) float ratio) {
        // The ratio scales fg's existing alpha. For example, alpha 255 with ratio 0.4 rounds to
        // 102. Ratio 0 returns bg unchanged, and ratio 1 keeps fg's own alpha.
        int fgAlpha = ColorUtils.setAlphaComponent(fg, Math.round(Color.alpha(fg) * ratio));
        return compositeColors(bg, fgAlpha);
    }

    /**
     * <p>Fetches colors using {@link #getViewThemeColor(View, int)} and then {@link
     * #blendColors(int, int, float)}.</p>
     *
     * @param view    Parent view
     * @param bgResId background color id
     * @param fgResId foreground color id
     * @param ratio   Percentage from 0.0 (background) to 1.0 (foreground)
     * @return Composite color
     */
    @ColorInt
    public static int blendViewColors(@NonNull View view,
                                      @AttrRes int bgResId, @AttrRes int fgResId,
                                      @FloatRange(from = 0f, to = 1f) float ratio) {
        // Both attributes are resolved against the same view's theme.
        @ColorInt int bg = getViewThemeColor(view, bgResId);
        @ColorInt int fg = getViewThemeColor(view, fgResId);
        return blendColors(bg, fg, ratio);
    }
}
