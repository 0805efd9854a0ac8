/*
 * Holds shared constants: boxed integers and floats, zero points, a default ScaleXY, a
 * ColorFilter, an empty Integer array, the default typeface and a tiny bitmap. As interface
 * fields, all are static and final, and each is created once when the interface is initialised, so
 * every user sees the same objects.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.PointF;
import android.graphics.Typeface;

public interface DefaultValues {
    Integer INT_1 = 1;

    Integer INT_2 = 2;

    Integer INT_3 = 3;

    Integer INT_4 = 4;

    /**
     * new PointF() starts at (0, 0). Each POINT_ZERO field is a separate instance, so they are
     * equal in value but not the same object.
     */
    PointF POINT_ZERO_A = new PointF();

    PointF POINT_ZERO_B = new PointF();

    Float FLOAT_15 = 15.0f;

    Float FLOAT_16 = 16.0f;

    PointF POINT_ZERO_C = new PointF();

    PointF POINT_ZERO_D = new PointF();

    Float FLOAT_0 = 0.0f;

    PointF POINT_ZERO_E = new PointF();

    com.airbnb.lottie.value.ScaleXY ANIMATABLE_DEFAULT = new com.airbnb.lottie.value.ScaleXY();

    Float FLOAT_1 = 1.0f;

    /**
     * Refers to the very same Float object as FLOAT_0, so == between the two is true.
     */
    Float FLOAT_0_COPY = FLOAT_0;

    Float FLOAT_1_COPY = FLOAT_1;

    Float FLOAT_2 = 2.0f;

    Float FLOAT_3 = 3.0f;

    Float FLOAT_4 = 4.0f;

    Float FLOAT_5 = 5.0f;

    Float FLOAT_6 = 6.0f;

    Float FLOAT_7 = 7.0f;

    Float FLOAT_8 = 8.0f;

    Float FLOAT_9 = 9.0f;

    Float FLOAT_10 = 10.0f;

    Float FLOAT_11 = 11.0f;

    Float FLOAT_12 = 12.0f;

    Float FLOAT_12_1 = 12.1f;

    Float FLOAT_13 = 13.0f;

    Float FLOAT_14 = 14.0f;

    ColorFilter DEFAULT_COLOR_FILTER = new ColorFilter();

    Integer[] EMPTY_INTEGERS = new Integer[0];

    Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

    /**
     * A 1x1 bitmap in ALPHA_8 config, the smallest size createBitmap accepts.
     */
    Bitmap EMPTY_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
}
