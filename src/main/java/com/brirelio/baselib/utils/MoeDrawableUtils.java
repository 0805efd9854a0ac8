/*
 * Tints drawables with colors chosen by the app theme. Dark mode means MultiTheme.getAppTheme()
 * equals 2016. forceTint maps one of three theme attributes to a fixed dark or light color
 * resource instead of resolving the attribute from the current theme. The navigation color helpers
 * use the same dark test.
 */
package com.brirelio.baselib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.brirelio.baselib.R;

import io.github.telbevel.theme.MultiTheme;

public class MoeDrawableUtils {

    /**
     * A null drawable passes through untouched, so callers can chain this on getDrawable results
     * that may be null.
     */
    public static Drawable tint(Drawable drawable, @ColorInt int tint) {
        if (drawable != null) {
            drawable.setTint(tint);
        }
        return drawable;
    }

    /**
     * Unlike forceTint there is no mutate() here, so the tint lands on a drawable that may share
     * state with others loaded from the same resource.
     */
    public static Drawable tint(Context context, int resId, @ColorInt int tint) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        return tint(drawable, tint);
    }

    /**
     * The drawable is neither null-checked nor mutated, and resId must name a color state list
     * resource.
     */
    public static Drawable tintColorList(Context context, Drawable drawable, int resId) {
        DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(resId));
        return drawable;
    }

    /**
     * mutate() gives the drawable its own state before tinting, so other drawables from the same
     * resource keep their color; null comes back if the resource cannot be loaded.
     */
    public static Drawable forceTint(Context context, int resId, @AttrRes int attrRes) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable == null) return null;
        return tint(drawable.mutate(), getDrawableColor(context, attrRes));
    }

    /**
     * Same as the Context overload, but colors are read through Utils.getApp(), so no Context is
     * needed.
     */
    public static Drawable forceTint(Drawable drawable, @AttrRes int attrRes) {
        if (drawable == null) return null;
        return tint(drawable.mutate(), getDrawableColor(attrRes));
    }

    /**
     * Only colorPrimary, theme_text_title_color and theme_text_content_secondary_color are mapped,
     * each to a black_ or primary_ color by the dark test; any other attribute gives Color.WHITE.
     */
    private static @ColorInt
    int getDrawableColor(Context context, @AttrRes int attr) {
        // 2016 为暗色主题
        boolean isDarkMode = MultiTheme.getAppTheme() == 2016;
        // res/attr.xml
        if (attr == R.attr.colorPrimary) {
            return ContextCompat.getColor(context, isDarkMode ? R.color.black_colorPrimary : R.color.primary_colorPrimary);
        } else if (attr == R.attr.theme_text_title_color) {
            return ContextCompat.getColor(context, isDarkMode ? R.color.black_text_title_color : R.color.primary_text_title_color);
        } else if (attr == R.attr.theme_text_content_secondary_color) {
            return ContextCompat.getColor(context, isDarkMode ? R.color.black_text_content_secondary_color : R.color.primary_text_content_secondary_color);
        }
        return Color.WHITE;

    }

    /**
     * Repeats the Context overload's mapping with the context from Utils.getApp(), so a newly
     * mapped attribute has to be added to both.
     */
    private static @ColorInt
    int getDrawableColor(@AttrRes int attr) {
        // 2016 为暗色主题
        boolean isDarkMode = MultiTheme.getAppTheme() == 2016;
        // res/attr.xml
        if (attr == R.attr.colorPrimary) {
            return ContextCompat.getColor(Utils.getApp(), isDarkMode ? R.color.black_colorPrimary : R.color.primary_colorPrimary);
        } else if (attr == R.attr.theme_text_title_color) {
            return ContextCompat.getColor(Utils.getApp(), isDarkMode ? R.color.black_text_title_color : R.color.primary_text_title_color);
        } else if (attr == R.attr.theme_text_content_secondary_color) {
            return ContextCompat.getColor(Utils.getApp(), isDarkMode ? R.color.black_text_content_secondary_color : R.color.primary_text_content_secondary_color);
        }
        return Color.WHITE;

    }

    public static boolean isDarkMode() {
        return MultiTheme.getAppTheme() == 2016;
    }

    /**
     * In dark mode both navigation colors are black20; in light mode the main one is white20 and
     * the secondary one is white10.
     */
    public static int getThemeNavigationColor(Context context){
        return ContextCompat.getColor(context, isDarkMode() ? R.color.black20 : R.color.white20);
    }
    public static int getThemeNavigationSecondaryColor(Context context){
        return ContextCompat.getColor(context, isDarkMode() ? R.color.black20 : R.color.white10);
    }


}
