/*
 * Glide Transformation base for Bitmaps. transform checks the requested size, replaces
 * Integer.MIN_VALUE (original size) with the bitmap's own dimension, and then calls the subclass's
 * transformBitmap with the shared BitmapPool. If the same bitmap comes back, the input resource is
 * reused; otherwise the new bitmap is wrapped in a pooled BitmapResource.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

  public abstract Bitmap transformBitmap(
      @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

  @Override
  @NonNull
  public final Resource<Bitmap> transform(
      @NonNull Context context,
      @NonNull Resource<Bitmap> resource,
      int outWidth,
      int outHeight) {
    if (!HashUtils.isValidSize(outWidth, outHeight)) {
      throw new IllegalArgumentException(
          "Cannot apply transformation on width: "
              + outWidth
              + " or height: "
              + outHeight
              + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }
    BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
    Bitmap toTransform = resource.get();
    // Integer.MIN_VALUE stands for the original size
    int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
    // For example, a 300x200 bitmap requested at MIN_VALUE x 100 is passed on as 300x100.
    int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
    Bitmap transformed = transformBitmap(bitmapPool, toTransform, targetWidth, targetHeight);

    final Resource<Bitmap> result;
    // A subclass that returns its input unchanged gets the original resource back, so no second
    // resource wraps the same bitmap.
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = BitmapResource.obtain(transformed, bitmapPool);
    }
    return result;
  }
}
