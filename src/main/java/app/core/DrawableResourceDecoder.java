/*
 * Glide decoder that accepts every Drawable source and returns it wrapped by
 * DrawableResources.wrap; the requested width, height and options are not used.
 */
package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ResourceDecoder;

/**
 * drawable的解码器
 */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

    @Override
    @Nullable
    public ResourceHolder<Drawable> decode(@NonNull Drawable source, int width, int height, @NonNull LoadOptions options) {
        return DrawableResources.wrap(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull LoadOptions options) {
        return true;
    }
}
