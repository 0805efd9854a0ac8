/*
 * Keeps the holder's lastImagePath in step with Glide's outcome: a successful load stores the
 * callback's downloaded imagePath, and a failed load sets it back to null. Both handlers return
 * false.
 */
package app.core;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public class GlideLoadListener implements GlideRequestListener {
    public final ImageDownloadCallback outer;

    public GlideLoadListener(ImageDownloadCallback imageDownloadCallback) {
        this.outer = imageDownloadCallback;
    }

    @Override
    public boolean onResourceReady(Object bitmap, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        outer.holder.lastImagePath = outer.imagePath;
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        outer.holder.lastImagePath = null;
        return false;
    }
}
