/*
 * Declares a bitmap pool: put stores bitmaps, get and getDirty supply one by size and config.
 */
package app.core;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {
    void put(Bitmap bitmap);
    @NonNull Bitmap get(int width, int height, Bitmap.Config config);
    @NonNull Bitmap getDirty(int width, int height, Bitmap.Config config);
    void clearPool();

    void trimMemory(int level);
}
