/*
 * Implements the BitmapPool contract without keeping any bitmaps: each get or getDirty allocates a
 * new bitmap, each put recycles the one passed in, and the clear and trim calls have nothing to
 * release.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class BitmapPool2 implements BitmapPool {

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled at once, so a caller must not draw or reuse it after handing it
        // back.
        bitmap.recycle();
    }

    @NonNull
    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width,height,config);
    }

    @NonNull
    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return get(width,height,config);
    }

    @Override
    public void clearPool() {
    }

    @Override
    public void trimMemory(int level) {
    }
}
