/*
 * Glide decoder that ignores the requested width, height and options and wraps the source's next
 * frame in a BitmapResource backed by the given pool.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class BitmapDecoder implements com.bumptech.glide.load.ResourceDecoder<FrameSource, Bitmap> {

    public final BitmapPool bitmapPool;

    public BitmapDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull FrameSource source, int width, int height,
                                   @NonNull LoadOptions options) {
        return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
    }

    @Override
    public boolean handles(@NonNull FrameSource source, @NonNull LoadOptions options) {
        // Accepts every FrameSource, so Glide can pick this decoder for any such source.
        return true;
    }
}
