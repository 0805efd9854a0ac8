/*
 * Holds process-wide defaults in public static fields, set in the static block and read through
 * instance getters on the INSTANCE singleton. Any code can reassign these fields, and the getters
 * return whatever value the fields hold at the time.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public final class DefaultConfig {
    @NotNull
    public static final DefaultConfig INSTANCE = new DefaultConfig();
    public static boolean enabled;
    public static float ratio;
    public static long delayMs;
    public static long durationMs;
    public static int defaultStyle;
    public static int scaleMode;
    public static boolean clipEnabled;
    public static float radius;
    /**
     * minLines and maxLines are not set in the static block, so both start at 0.
     */
    public static int minLines;
    public static int maxLines;
    public static int shadowColor;

    static {
        enabled = true;
        ratio = 0.12f;
        delayMs = 150;
        durationMs = 250;
        defaultStyle = 1;
        scaleMode = 1;
        clipEnabled = true;
        radius = 4f;
        // -16777216 is 0xFF000000, fully opaque black as an Android ARGB color int.
        shadowColor = -16777216;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final float getRatio() {
        return ratio;
    }

    public final long getDelayMs() {
        return delayMs;
    }

    public final long getDurationMs() {
        return durationMs;
    }

    public final int getDefaultStyle() {
        return defaultStyle;
    }

    public final int getScaleMode() {
        return scaleMode;
    }

    public final boolean isClipEnabled() {
        return clipEnabled;
    }

    public final float getRadius() {
        return radius;
    }

    public final int getMinLines() {
        return minLines;
    }

    public final int getMaxLines() {
        return maxLines;
    }

    public final int getShadowColor() {
        return shadowColor;
    }
}
