/*
 * Turns a decoded Drawable resource into bytes by dispatching on its runtime type. A bitmap
 * drawable has its Bitmap wrapped in a resource tied to the bitmap pool and sent to the bitmap
 * encoder. A gif drawable goes to the gif encoder. Any other drawable yields null. All three
 * collaborators are fixed at construction.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * An {@link ResourceTranscoder} that transcodes {@link BitmapDrawable}s through their bitmaps and
 * {@link GifDrawable}s through a gif transcoder.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    /**
     * Pool handed to BitmapResource.obtain when a drawable's bitmap is wrapped for the bitmap
     * encoder.
     */
    public final BitmapPool bitmapPool;
    public final ResourceTranscoder<Bitmap, byte[]> bitmapEncoder;
    public final ResourceTranscoder<GifDrawable, byte[]> gifEncoder;

    public DrawableBytesTranscoder(
            @NonNull BitmapPool bitmapPool,
            @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapEncoder,
            @NonNull ResourceTranscoder<GifDrawable, byte[]> gifEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Nullable
    @Override
    public Resource<byte[]> transcode(
            @NonNull Resource<Drawable> toTranscode, @NonNull LoadOptions pvh) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            return bitmapEncoder.transcode(
                    BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    pvh);
        } else if (drawable instanceof GifDrawable) {
            // The incoming resource itself is passed to the gif encoder, cast rather than
            // rewrapped.
            return gifEncoder.transcode(asGifResource(toTranscode), pvh);
        } else {
            // We can only handle BitmapDrawables and GifDrawables.
            return null;
        }
    }

    /**
     * The unchecked cast holds only because transcode calls this after an instanceof GifDrawable
     * check on the resource's content.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static Resource<GifDrawable> asGifResource(
            @NonNull Resource<Drawable> toConvert) {
        // Only called after the drawable has been checked to be a GifDrawable.
        return (Resource<GifDrawable>) toConvert;
    }
}
