package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Crops the source around its center to the outWidth:outHeight aspect ratio, then paints it
 * through a path with rounded corners. Radii are given in output pixels.
 */
public class RoundedCornerTransform implements Transformation<Bitmap> {
    public BitmapPool bitmapPool;
    public float topLeftRadius, bottomLeftRadius, topRightRadius, bottomRightRadius;

    /**
     * constructor
     *
     * @param context     context
     * @param topLeftRadius         top left corner radius
     * @param bottomLeftRadius      bottom left corner radius
     * @param topRightRadius        top right corner radius
     * @param bottomRightRadius     bottom right corner radius
     */
    public RoundedCornerTransform(Context context, float topLeftRadius, float bottomLeftRadius, float topRightRadius, float bottomRightRadius) {
        // The pool is taken once here. It supplies the output bitmap and is handed back with the
        // returned resource.
        this.bitmapPool = com.bumptech.glide.a.c(context).f();
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    /**
     * Returns a valid image with rounded rect
     *
     * @param context     context
     * @param resource    The image needs to be converted
     * @param outWidth    The width of the return image
     * @param outHeight   The height of the return image
     * @return Returns a image with rounded rect
     */
    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();

        int finalWidth, finalHeight;
        float widthScale, heightScale;
        // Keeps the full source width and derives the height from the output ratio; e.g. output
        // 200x100 on a 400x400 source gives 400x200.
        if (outWidth > outHeight) {
            widthScale = (float) outHeight / (float) outWidth;
            finalWidth = source.getWidth();
            finalHeight = (int) ((float) source.getWidth() * widthScale);
            // When the derived height does not fit, pin the height and derive the width instead;
            // e.g. output 200x100 on a 400x100 source gives 200x100.
            if (finalHeight > source.getHeight()) {
                finalHeight = source.getHeight();
                widthScale = (float) outWidth / (float) outHeight;
                finalWidth = (int) ((float) source.getHeight() * widthScale);
            }
        } else if (outWidth < outHeight) {
            // Mirrors the landscape case: keep the full height, derive the width, and pin the
            // width if it overflows.
            heightScale = (float) outWidth / (float) outHeight;
            finalHeight = source.getHeight();
            finalWidth = (int) ((float) source.getHeight() * heightScale);
            if (finalWidth > source.getWidth()) {
                finalWidth = source.getWidth();
                heightScale = (float) outHeight / (float) outWidth;
                finalHeight = (int) ((float) source.getWidth() * heightScale);
            }
        } else {
            finalHeight = Math.min(source.getWidth(), source.getHeight());
            finalWidth = finalHeight;
        }
        // Converts radii from output pixels to cropped-bitmap pixels; e.g. finalHeight 200 over
        // outHeight 100 doubles each radius.
        heightScale = (float) finalHeight / (float) outHeight;
        final float scaledTopLeft = topLeftRadius * heightScale;
        final float scaledBottomLeft = bottomLeftRadius * heightScale;
        final float scaledTopRight = topRightRadius * heightScale;
        final float scaledBottomRight = bottomRightRadius * heightScale;

        // Use Pool to Cache
        Bitmap outBitmap = this.bitmapPool.get(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        // if pool does not have cache, create a new Bitmap
        if (outBitmap == null) {
            outBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888);
        }

        // draw image
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        // from bitmap region
        // BitmapShader: defined from a bitmap source.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Offsets that center the crop; e.g. a 400-wide source cropped to 200 gives dx 100, so the
        // shader shifts left by 100.
        final int dx = (source.getWidth() - finalWidth) / 2;
        final int dy = (source.getHeight() - finalHeight) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        // set shader
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Map the rect of the bitmap to the rect of the final output
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        // Two values (x, y) per corner, clockwise from top left, which is the order
        // Path.addRoundRect expects.
        float[] radii = new float[]{scaledTopLeft, scaledTopLeft, scaledTopRight, scaledTopRight,
                scaledBottomRight, scaledBottomRight, scaledBottomLeft, scaledBottomLeft};
        Path path = new Path();
        // Round Rect
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        // Draw
        canvas.drawPath(path, paint);
        // return result
        return BitmapResource.obtain(outBitmap, this.bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

}
