/*
 * Contract for writing data to a file, reporting success as a boolean.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.File;

public interface FileEncoder<T> {
    boolean encode(@NonNull T data, @NonNull File file, @NonNull com.bumptech.glide.load.Options options);
}
