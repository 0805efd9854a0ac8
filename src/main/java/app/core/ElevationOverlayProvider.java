package app.core;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

/**
 * A helper that blends a surface color with the theme's elevation overlay color based on a
 * component's elevation.
 *
 * <p>{@link #compositeOverlayIfEnabled(int, float)} only blends if {@code
 * elevationOverlayEnabled} is set in the theme of the given context and the color is the theme's
 * {@code colorSurface}.
 *
 * @see #compositeOverlay(int, float)
 * @see #compositeOverlayIfEnabled(int, float)
 */
public class ElevationOverlayProvider {
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;
    public final boolean elevationOverlayEnabled;

    public ElevationOverlayProvider(@NonNull Context context) {
        // Missing theme attributes default to false for the flag and to color 0.
        this.elevationOverlayEnabled = ThemeAttrs.getBooleanAttr(context, R.attr.elevationOverlayEnabled, false);
        this.overlayColor = ThemeColors.getThemeColor(context, R.attr.elevationOverlayColor, 0);
        this.surfaceColor = ThemeColors.getThemeColor(context, R.attr.colorSurface, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public boolean isElevationOverlayEnabled() {
        return this.elevationOverlayEnabled;
    }

    @ColorInt
    public int compositeOverlayIfEnabled(@ColorInt int i, float f) {
        // Only the theme surface color, compared ignoring alpha, receives the overlay.
        return (this.elevationOverlayEnabled && isSurfaceColor(i)) ? compositeOverlay(i, f) : i;
    }

    @ColorInt
    public int compositeSurfaceOverlay(float f) {
        return compositeOverlayIfEnabled(this.surfaceColor, f);
    }

    @ColorInt
    public int compositeOverlay(@ColorInt int i, float f) {
        float calculateOverlayAlpha = calculateOverlayAlpha(f);
        int alpha = Color.alpha(i);
        // The overlay is blended at full opacity, then the input's alpha is put back. A
        // half-transparent surface stays half-transparent.
        return ColorUtils.setAlphaComponent(
                com.google.android.material.color.MaterialColors.layer(ColorUtils.setAlphaComponent(i, 255), this.overlayColor, calculateOverlayAlpha), alpha);
    }

    public float calculateOverlayAlpha(float f) {
        float density = this.displayDensity;
        if (!(density <= 0.0f) && !(f <= 0.0f)) {
            // Alpha is (4.5 * ln(1 + f / density) + 2) / 100, capped at 1. For example, with f = 2
            // and density = 2 it is (4.5 * 0.693 + 2) / 100 ≈ 0.051. A zero or negative elevation
            // or density yields 0.
            return Math.min(((((float) Math.log1p(f / density)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
        }
        return 0.0f;
    }

    public final boolean isSurfaceColor(@ColorInt int i) {
        return ColorUtils.setAlphaComponent(i, 255) == this.surfaceColor;
    }
}
