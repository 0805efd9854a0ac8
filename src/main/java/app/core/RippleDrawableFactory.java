/*
 * Builds three drawable layers from drawable resources: a tinted background, a fully transparent
 * clipped layer over the mask resource, and a clipped layer tinted with the activated colour.
 * Tinting goes through a mutated DrawableCompat wrapper so other holders of the same resource keep
 * their look. The colour lists and radius are only stored and returned here.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.appcompat.content.res.AppCompatResources;

import per.wsj.library.R;

public class RippleDrawableFactory {
    public Context context;
    /**
     * When true, layers are tinted white instead of with a theme colour.
     */
    public boolean stateful;
    public int radius;
    public int backgroundResId;
    public int maskResId;
    public ColorStateList backgroundColor;
    public ColorStateList rippleColor;
    public ColorStateList strokeColor;

    public RippleDrawableFactory(Context context, int radius, int backgroundResId, int maskResId,
                                 ColorStateList backgroundColor,
                                 ColorStateList rippleColor,
                                 ColorStateList strokeColor,
                                 boolean stateful) {
        this.context = context;
        this.radius = radius;
        this.backgroundResId = backgroundResId;
        this.maskResId = maskResId;
        this.stateful = stateful;
        this.backgroundColor = backgroundColor;
        this.rippleColor = rippleColor;
        this.strokeColor = strokeColor;
    }

    @SuppressLint("RtlHardcoded")
    public final Drawable createClippedRipple(int resId, int colorAttr, boolean stateful) {
        Drawable rd = createRippleDrawable(resId, colorAttr, stateful);
        return new ClipDrawable(rd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    @SuppressLint("RtlHardcoded")
    public final Drawable createClippedMask(int resId, int color) {
        Drawable rd = createTintedDrawable(resId, color);
        return new ClipDrawable(rd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    }

    public final Drawable createRippleDrawable(int resId, int colorAttr, boolean stateful) {
        // -1 means the drawable is left untinted
        int color = (stateful) ? Color.WHITE : resolveThemeColor(colorAttr);
        // With stateful false, the colour comes from the theme attribute. For example,
        // colorControlHighlight resolves to that theme colour; a theme lacking it yields 0, which
        // still tints because only -1 skips tinting.
        return createTintedDrawable(resId, color);
    }

    public final Drawable createTintedDrawable(int resId, int color) {
        Drawable d = AppCompatResources.getDrawable(context, resId);
        Drawable tintWrapper = androidx.core.graphics.drawable.DrawableCompat.wrap(d);
        // mutate gives the wrapper its own state, so setTint below does not change the same
        // drawable loaded elsewhere.
        tintWrapper.mutate();
        if (color != -1) {
            tintWrapper.setTint(color);
        }
        return tintWrapper;
    }

    public ColorStateList getBackgroundColor() {
        return backgroundColor;
    }

    public final int resolveThemeColor(int resId) {
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{resId});
        try {
            return typedArray.getColor(0, 0);
        } finally {
            // Recycled in finally so the array is released even if getColor throws.
            typedArray.recycle();
        }
    }

    public Drawable[] getLayers() {
        // Layers run bottom to top: background, transparent mask, then the activated-colour clip.
        // maskResId feeds both clipped layers.
        return new Drawable[]{createRippleDrawable(backgroundResId, R.attr.colorControlHighlight, stateful),
                createClippedMask(maskResId, Color.TRANSPARENT),
                createClippedRipple(maskResId, R.attr.colorControlActivated, stateful)};
    }


    public ColorStateList getRippleColor() {
        return rippleColor;
    }

    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    public int getRadius() {
        return radius;
    }
}
