/*
 * Base for Glide bitmap transformations: transform checks the requested size, resolves
 * original-size requests, delegates to the subclass's transformBitmap, and wraps the result for
 * return.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Base class for bitmap transformations; Target.SIZE_ORIGINAL resolves to the bitmap's own size.
 */
public abstract class ResizeTransformation implements Transformation<Bitmap> {

    @Override
    @NonNull
    public final Resource<Bitmap> transform(
            @NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!HashUtils.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: "
                            + outWidth
                            + " or height: "
                            + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();

        // Example: for a 640 by 480 bitmap requested at Integer.MIN_VALUE by 200, the subclass
        // receives 640 by 200.
        int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed =
                transformBitmap(context.getApplicationContext(), bitmapPool, toTransform, targetWidth,
                        targetHeight);

        final Resource<Bitmap> result;
        // If the subclass returned the very input bitmap, the incoming resource is returned as is.
        // Otherwise the new bitmap is wrapped in a resource tied to the same pool.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }
        return result;
    }

    public abstract Bitmap transformBitmap(
            @NonNull Context context,
            @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform,
            int outWidth,
            int outHeight);

    /**
     * Subclasses can call this so a bitmap they produce keeps the source bitmap's density.
     */
    public void copyDensity(@NonNull Bitmap source, @NonNull Bitmap destination) {
        destination.setDensity(source.getDensity());
    }
}
