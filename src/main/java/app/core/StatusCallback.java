/*
 * Callback that reports an int status with a nullable alternate and a non-null legacy storage
 * string.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface StatusCallback {

    void onStatus(int status, @Nullable String alternateStorage, @NonNull String legacyStorage);

}
