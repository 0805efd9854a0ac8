/*
 * Applies the color state list from a color resource as the tint of a drawable. It returns the
 * same drawable object it was given, so the caller's drawable is changed in place rather than
 * copied.
 */
package com.brirelio.baselib.widget.imageview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

public class TintHelper {

    /**
     * 为一个Drawable染色
     *
     * @param resId    颜色resId
     */
    public Drawable tintColorList(Context context, Drawable drawable, @ColorRes int resId) {
        Drawable tintDrawable = drawable;
        //  ColorStateList赋值给Drawable
        ColorStateList colorStateList = ContextCompat.getColorStateList(context, resId);

        DrawableCompat.setTintList(tintDrawable, colorStateList);
        return tintDrawable;
    }
}
