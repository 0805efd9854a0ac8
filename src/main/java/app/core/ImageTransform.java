/*
 * Immutable value that groups width, height, rotation and scale. The two-argument constructor
 * delegates to the four-argument one with rotation 0 and scale 1. Equality and hashing both use
 * all four fields.
 */
package app.core;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

/**
 * 宽度、高度、旋转角度与缩放比例的不可变组合
 */
public final class ImageTransform {


    /**
     * Shared zero-size value: 0 by 0, rotation 0 and scale 1, built through the two-argument
     * constructor.
     */
    public static final ImageTransform IDENTITY = new ImageTransform(0, 0);

    /**
     * 宽度
     */
    @IntRange(from = 0)
    public final int width;

    /**
     * 高度
     */
    @IntRange(from = 0)
    public final int height;

    /**
     * 旋转角度
     */
    @IntRange(from = 0, to = 359)
    public final int rotation;

    /**
     * 缩放
     */
    @FloatRange(from = 0f, fromInclusive = false)
    public final float scale;

    /**
     * 使用给定的宽度和高度创建实例，旋转角度为0，缩放比例为1。
     *
     * @param width  宽度
     * @param height 高度
     */
    public ImageTransform(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
        this(width, height, 0, 1);
    }

    /**
     * 这个构造函数接收四个参数：宽度、高度、旋转角度和缩放比例。
     *
     * @param width    宽度
     * @param height   高度
     * @param rotation 旋转角度
     * @param scale    缩放
     */
    public ImageTransform(@IntRange(from = 0) int width,
                           @IntRange(from = 0) int height,
                           @IntRange(from = 0, to = 359) int rotation,
                           @FloatRange(from = 0f, fromInclusive = false) float scale) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.scale = scale;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // The instanceof check also returns false for null.
        if (!(o instanceof ImageTransform)) return false;

        ImageTransform that = (ImageTransform) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (rotation != that.rotation) return false;
        // Scale is compared with == as a float, after the three int fields have matched.
        return scale == that.scale;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 before adding the next field, so order matters. For example,
        // width 2, height 3 gives ((7·31+2)·31+3), while swapping them gives a different value.
        int result = 7;
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + rotation;
        // The scale's raw bit pattern stands in for the float, so it can enter the integer mix.
        result = 31 * result + Float.floatToRawIntBits(scale);
        return result;
    }

}
