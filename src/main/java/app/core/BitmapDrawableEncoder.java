/*
 * Saves a BitmapDrawable resource to a file by taking out its Bitmap and passing it to a Bitmap
 * encoder. That delegate decides both the encode strategy and what gets written.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;

import java.io.File;

public class BitmapDrawableEncoder implements ResourceFileEncoder<BitmapDrawable> {
    public final ResourceFileEncoder<Bitmap> bitmapEncoder;
    public final BitmapPool bitmapPool;

    public BitmapDrawableEncoder(BitmapPool bitmapPool, ResourceFileEncoder<Bitmap> bitmapEncoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapEncoder = bitmapEncoder;
    }

    @NonNull
    @Override
    public EncodeStrategy getEncodeStrategy(@NonNull LoadOptions options) {
        return bitmapEncoder.getEncodeStrategy(options);
    }

    @Override
    public boolean encode(@NonNull Resource<BitmapDrawable> data, @NonNull File file, @NonNull LoadOptions options) {
        // The Bitmap is wrapped with bitmapPool into the Bitmap resource type the delegate
        // accepts, so only the drawable's Bitmap reaches the file.
        Resource<Bitmap> resource = new BitmapResource(data.get().getBitmap(), bitmapPool);
        return bitmapEncoder.encode(resource, file, options);
    }
}
