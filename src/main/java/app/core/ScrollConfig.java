/*
 * Mutable settings for a scrolling element: size, padding, bounds, corner radii, gravity, ratio,
 * flags and a listener. Most setters store into plain fields, while the offset and scroll-factor
 * setters and reset forward to the IndicatorOptions each instance creates and owns. The
 * constructor sets the non-zero defaults; every other field starts at zero, false or null.
 */
package app.core;

/**
 * 滚动元素配置
 */
public class ScrollConfig {
    public float[] cornerRadii;
    public int width;
    public int padding;
    public int minBound;
    public int offsetX;
    public int maxBound;
    public int contentHeight;
    public int startIndex;
    public int gravity;
    public int threshold;
    public int leftMargin;
    public int offsetY;
    public float ratio;
    public boolean locked;
    public boolean snapEnabled;
    public boolean expanded;
    public boolean clickable;
    /**
     * Final and created once per config, so the forwarding setters always reach the same object.
     * Its offsets are separate from the offsetX and offsetY fields here.
     */
    public final IndicatorOptions offsetHelper;
    public Callback listener;

    public ScrollConfig() {
        // -1 is the start index until a caller sets one.
        this.startIndex = -1;
        this.locked = false;
        this.gravity = 0;
        this.ratio = 0.85f;
        this.offsetX = 0;
        this.offsetY = 0;
        this.clickable = true;
        this.offsetHelper = new IndicatorOptions();
        // Twenty density-independent pixels, converted to pixels once at construction.
        this.threshold = LogUtils.dpToPx(20.0F);
        // Both bounds start at -1000, the same value, until setMinBound or setMaxBound change
        // them.
        this.minBound = -1000;
        this.maxBound = -1000;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setLeftOffset(int offset) {
        this.offsetHelper.setLeftOffset(offset);
    }

    public void setRightOffset(int offset) {
        this.offsetHelper.setRightOffset(offset);
    }

    public void setTopOffset(int offset) {
        this.offsetHelper.setTopOffset(offset);
    }

    public void offsetBy(int dx, int dy) {
        this.offsetHelper.offsetBy(dx, dy);
    }

    /**
     * Absolute counterpart to offsetBy, which adds dx and dy to the helper's current offsets.
     */
    public void offsetTo(int x, int y) {
        this.offsetHelper.offsetTo(x, y);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setScrollFactor(float scrollFactor) {
        this.offsetHelper.setScrollFactor(scrollFactor);
    }

    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Rewinds only the helper's position and position offset; every field of this config keeps its
     * value.
     */
    public void reset() {
        offsetHelper.setPosition(0);
        offsetHelper.setPositionOffset(0.0F);
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public IndicatorOptions getOffsetHelper() {
        return offsetHelper;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    /**
     * Null until setCornerRadii runs; afterwards it is the stored array itself, not a copy.
     */
    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public int getPadding() {
        return padding;
    }

    public int getMinBound() {
        return minBound;
    }

    public int getGravity() {
        return gravity;
    }

    public float getRatio() {
        return ratio;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getMaxBound() {
        return maxBound;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public Callback getListener() {
        return listener;
    }

    public int getWidth() {
        return width;
    }

    public static class Callback {
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setMinBound(int minBound) {
        this.minBound = minBound;
    }

    public void setMaxBound(int maxBound) {
        this.maxBound = maxBound;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Builds eight floats as x/y pairs clockwise from top-left: top-left, top-right, bottom-right,
     * bottom-left. The last two corners are stored in the opposite order to the parameters, so (1,
     * 2, 3, 4) gives [1, 1, 2, 2, 4, 4, 3, 3].
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.cornerRadii = new float[8];
        this.cornerRadii[0] = topLeft;
        this.cornerRadii[1] = topLeft;
        this.cornerRadii[2] = topRight;
        this.cornerRadii[3] = topRight;
        this.cornerRadii[4] = bottomRight;
        this.cornerRadii[5] = bottomRight;
        this.cornerRadii[6] = bottomLeft;
        this.cornerRadii[7] = bottomLeft;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
