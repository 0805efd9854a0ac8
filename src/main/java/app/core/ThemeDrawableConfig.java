/*
 * Mutable set of sizing, spacing and drawable settings for themed drawing, with one shared
 * instance plus plain setters and getters. Most setters store the value as given, but
 * setStrokeWidth converts dp to pixels and setGradientColors copies only two-colour arrays. Since
 * the shared instance is a single object, values set by one caller stay for the next until
 * overwritten, and nothing here resets them.
 */
package app.core;

import android.graphics.drawable.Drawable;

public class ThemeDrawableConfig {

    /**
     * Apart from the stroke width, sizes are stored unconverted, in whatever unit the caller
     * passes.
     */
    public int radius;
    public int maxWidth;
    public int maxHeight;
    public int width;
    public int height;
    public int marginTop;
    public int marginLeft;
    public Drawable backgroundDrawable;
    public Drawable leftDrawable;
    public Drawable rightDrawable;
    public Drawable bottomDrawable;
    public int topPadding;
    public int bottomPadding;
    public int rightPadding;
    public int leftPadding;
    public int topInset;
    public int strokeWidth;
    /**
     * Null until a two-colour array is set. getGradientColorsValue returns this array itself, so a
     * caller can change the stored colours through it.
     */
    public int[] gradientColors = null;

    /**
     * Created eagerly, so the null check in getInstance matters only if this public field is set
     * to null elsewhere.
     */
    public static ThemeDrawableConfig instance = new ThemeDrawableConfig();

    public static ThemeDrawableConfig getInstance() {
        if (instance == null) {
            instance = new ThemeDrawableConfig();
        }
        return instance;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
    }

    public void setBottomDrawable(Drawable bottomDrawable) {
        this.bottomDrawable = bottomDrawable;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setTopInset(int topInset) {
        this.topInset = topInset;
    }

    public void setStrokeWidth(int strokeWidth) {
        // Takes dp and stores the pixel value from DensityUtils.dpToPx. getStrokeWidth therefore
        // returns pixels, and passing its result back in converts twice.
        this.strokeWidth = DensityUtils.dpToPx(strokeWidth);
    }

    public void setGradientColors(int[] gradientColors) {
        // Only a two-element array is accepted, and both values are copied into a new array.
        // Null or any other length keeps the previous colors, so they cannot be cleared here.
        if (gradientColors != null && gradientColors.length == 2) {
            this.gradientColors = new int[2];
            this.gradientColors[0] = gradientColors[0];
            this.gradientColors[1] = gradientColors[1];
        }
    }

    public int getRadius() {
        return radius;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public Drawable getLeftDrawable() {
        return leftDrawable;
    }

    public Drawable getRightDrawable() {
        return rightDrawable;
    }

    public Drawable getBottomDrawable() {
        return bottomDrawable;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public int getTopInset() {
        return topInset;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int[] getGradientColorsValue() {
        return gradientColors;
    }

}
