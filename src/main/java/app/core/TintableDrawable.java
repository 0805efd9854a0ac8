/*
 * Base drawable that handles alpha, an explicit color filter and tinting, and leaves the painting
 * to subclasses through drawContent. The tint list and mode become a PorterDuff filter, rebuilt on
 * each state change and whenever either setting changes. getActiveColorFilter prefers an
 * explicitly set color filter over the tint filter. draw shifts the canvas to the bounds'
 * top-left, so subclasses paint in local coordinates from 0,0 to width,height.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class TintableDrawable extends Drawable {

    public ColorFilter colorFilter;
    public PorterDuffColorFilter tintColorFilter;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

    /**
     * The constant state hands back this same instance rather than a copy, so drawables obtained
     * from it share every field.
     */
    public DrawableConstantState constantState = new DrawableConstantState();
    public int alpha = 255;

    public class DrawableConstantState extends ConstantState {

        @Override
        @NonNull
        public Drawable newDrawable() {
            return TintableDrawable.this;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

    public ColorFilter getActiveColorFilter() {
        return (colorFilter == null) ? tintColorFilter : colorFilter;
    }

    /**
     * Updates the tint color filter.
     */
    public final boolean updateTintColorFilter() {
        if (tintList != null && tintMode != null) {
            // The color is chosen for the current drawable state, falling back to transparent when
            // no state matches.
            final int color = tintList.getColorForState(getState(), Color.TRANSPARENT);
            tintColorFilter = new PorterDuffColorFilter(color, tintMode);
            return true;
        } else {
            // Returns whether the filter changed: true whenever a tint exists, and with no tint
            // only if there was a filter to clear, letting callers skip invalidation.
            final boolean hadColorFilter = tintColorFilter != null;
            tintColorFilter = null;
            return hadColorFilter;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        if (bounds.width() == 0 || bounds.height() == 0) {
            // Do not render empty drawables.
            return;
        }
        // Saving before translating and restoring to that count undoes the shift even if
        // drawContent leaves extra saves behind.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        drawContent(canvas, bounds.width(), bounds.height());
        canvas.restoreToCount(saveCount);
    }

    public abstract void drawContent(Canvas canvas, int width, int height);

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public boolean isStateful() {
        // Only a stateful tint list makes state changes matter, which is what lets onStateChange
        // rebuild the tint.
        return tintList != null && tintList.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        return updateTintColorFilter();
    }

    @Override
    public void setAlpha(int alpha) {
        // Setting the same alpha skips invalidation; draw itself does not apply the stored value.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public void setTint(@ColorInt int tintColor) {
        // A single color becomes a stateless list, so isStateful then reports false.
        setTintList(ColorStateList.valueOf(tintColor));
    }

    @Override
    public void setTintList(@Nullable ColorStateList tint) {
        this.tintList = tint;
        if (updateTintColorFilter()) {
            invalidateSelf();
        }
    }

    @Override
    public void setTintMode(@NonNull PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        if (updateTintColorFilter()) {
            invalidateSelf();
        }
    }

}
