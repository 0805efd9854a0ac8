/*
 * Applies a Bitmap transformation to an animated GIF. transform wraps the first frame in a
 * BitmapResource backed by Glide's bitmap pool, runs the wrapped transformation on it, and gives
 * the GifDrawable both the transformation and the transformed first frame through
 * setFrameTransformation. The GIF resource itself is returned unchanged. Equality, hashing and the
 * disk cache key all delegate to the wrapped transformation, so wrappers of equal transformations
 * cache alike.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

public class GifBitmapTransformation implements Transformation<GifDrawable>
{
    public final Transformation<Bitmap> wrappedTransformation;
    
    public GifBitmapTransformation(@NonNull Transformation<Bitmap> delegate) {
        super();
        this.wrappedTransformation = Preconditions2.checkNotNull(delegate);
    }
    
    @Override
    @NonNull
    public Resource<GifDrawable> transform(@NonNull final Context context, @NonNull final Resource<GifDrawable> resource, final int outputWidth, final int outputHeight)
    {
        final GifDrawable gifDrawable = resource.get();
        final BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        final Bitmap bitmap = gifDrawable.getFirstFrame();
        final Resource<Bitmap> bitmapResource = new BitmapResource(bitmap, bitmapPool);
        final Resource<Bitmap> transformed = this.wrappedTransformation.transform(context, bitmapResource, outputWidth, outputHeight);
        // Recycle the temporary wrapper only if the transformation returned a different resource;
        // the returned one still supplies the bitmap read on the next line.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }
        final Bitmap transformedBitmap = transformed.get();
        gifDrawable.setFrameTransformation(this.wrappedTransformation, transformedBitmap);
        return resource;
    }
    
    @Override
    public void updateDiskCacheKey(@NonNull final MessageDigest messageDigest) {
        this.wrappedTransformation.updateDiskCacheKey(messageDigest);
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o instanceof GifBitmapTransformation) {
            final GifBitmapTransformation other = (GifBitmapTransformation)o;
            return this.wrappedTransformation.equals(other.wrappedTransformation);
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return this.wrappedTransformation.hashCode();
    }
}
