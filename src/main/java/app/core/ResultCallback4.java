/*
 * Receives a result as an int code, an optional message and a non-null data string.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ResultCallback4 {
   void onResult(int code, @Nullable String message, @NonNull String data);
}
