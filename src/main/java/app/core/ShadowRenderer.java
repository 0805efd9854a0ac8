/*
 * Draws soft shadows for rounded rectangles piece by piece, each piece on a canvas transformed by
 * the caller's matrix. drawEdge paints a straight edge with a three-stop linear gradient, and
 * drawCorner paints one corner with a four-stop radial gradient. One shadow colour is turned into
 * dark, mid and fully transparent tints, and the dark tint is also the fill colour. The gradient
 * colour and position arrays are static and rewritten on every draw call, so all instances share
 * them.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

/**
 * Helper methods for drawing shadows for views and other rectangular surfaces.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ShadowRenderer {
    public final Path cornerPath = new Path();
    @NonNull
    public final Paint fillPaint = new Paint();
    @NonNull
    public final Paint cornerShadowPaint;
    @NonNull
    public final Paint edgeShadowPaint;
    public Paint cornerPaint = new Paint();

    public static final int[] shadowColors = new int[3];
    public static final float[] shadowPositions = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] cornerColors = new int[4];
    /**
     * Stops 1 and 2 are rewritten for each corner from its offset; stops 0 and 3 stay fixed.
     */
    public static final float[] cornerPositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public int lightColor;
    public int midColor;
    public int darkColor;

    public ShadowRenderer() {
        this(Color.BLACK);
    }

    /**
     * setShadowColor runs before the shadow paints exist, which works because it only touches
     * fillPaint, already created as a field.
     */
    public ShadowRenderer(int shadowColor) {
        this.setShadowColor(shadowColor);

        cornerPaint.setColor(Color.TRANSPARENT);

        cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
        cornerShadowPaint.setStyle(Paint.Style.FILL);
        // The edge paint copies the corner paint's dither flag and fill style.
        edgeShadowPaint = new Paint(cornerShadowPaint);
    }

    /**
     * Draws one corner as a pie slice of bounds from startAngle through sweepAngle, and bounds is
     * changed in place. A negative sweep keeps bounds as given and orders the colours light to
     * dark outward. Otherwise the slice path is built, bounds grows by offset on every side, the
     * colours run dark to light outward, and the inner slice is clipped out.
     */
    public void drawCorner(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int offset, float startAngle, float sweepAngle) {
        boolean shadowedCorner;
        if (sweepAngle < 0.0F) {
            shadowedCorner = true;
        } else {
            shadowedCorner = false;
        }
        Path path = cornerPath;
        float inset;
        if (shadowedCorner) {
            cornerColors[0] = Color.TRANSPARENT;
            cornerColors[1] = lightColor;
            cornerColors[2] = midColor;
            cornerColors[3] = darkColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // A negative inset grows the rect, e.g. a 20x20 corner with offset 5 becomes 30x30.
            inset = -offset;
            bounds.inset(inset, inset);
            cornerColors[0] = Color.TRANSPARENT;
            cornerColors[1] = darkColor;
            cornerColors[2] = midColor;
            cornerColors[3] = lightColor;
        }

        float radius = bounds.width() / 2.0F;
        // A zero or negative width leaves no radius for the gradient, so nothing is drawn.
        if (radius <= 0.0F) {
            return;
        }

        // The shadow starts offset pixels inside the outer radius: with radius 15 and offset 5,
        // stop 1 is 1-5/15 = 0.667 and stop 2 is halfway to the edge, 0.833.
        inset = 1.0F - (float) offset / radius;
        cornerPositions[1] = inset;
        cornerPositions[2] = inset + (1.0F - inset) / 2.0F;

        RadialGradient gradient = new RadialGradient(
                bounds.centerX(),
                bounds.centerY(),
                radius,
                cornerColors,
                cornerPositions,
                Shader.TileMode.CLAMP
        );
        cornerShadowPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        // The radial gradient is circular, so the y axis is scaled by height/width to stretch it
        // over bounds that are not square.
        canvas.scale(1.0F, bounds.height() / bounds.width());
        if (!shadowedCorner) {
            // Clips out the inner slice so the shadow appears only outside the shape's corner.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, cornerPaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, cornerShadowPaint);

        canvas.restore();
    }

    /**
     * Grows bounds down by offset, then shifts it up by offset, so it keeps its bottom and gains
     * offset pixels at the top; e.g. top 0, bottom 10, offset 4 becomes top -4, bottom 10. The
     * gradient runs from light at the top to dark at the bottom.
     */
    public void drawEdge(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int offset) {
        float newBottom = bounds.bottom + (float) offset;
        bounds.bottom = newBottom;
        bounds.offset(0.0F, (float) (-offset));
        shadowColors[0] = lightColor;
        shadowColors[1] = midColor;
        shadowColors[2] = darkColor;
        Shader gradient = new LinearGradient(
                bounds.left,
                bounds.top,
                bounds.left,
                bounds.bottom,
                shadowColors,
                shadowPositions,
                Shader.TileMode.CLAMP
        );
        edgeShadowPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, edgeShadowPaint);
        canvas.restore();
    }

    @NonNull
    public Paint getFillPaint() {
        return fillPaint;
    }

    /**
     * Alphas out of 255: dark 68, about 27%, mid 20, and light 0; the fill paint takes the dark
     * tint.
     */
    public void setShadowColor(int shadowColor) {
        this.darkColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        this.midColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        this.lightColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        this.fillPaint.setColor(this.darkColor);
    }
}
