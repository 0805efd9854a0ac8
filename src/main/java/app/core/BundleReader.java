/*
 * Read-only access to launch extras: typed lookups by key with caller defaults, a nullable raw
 * Bundle, and resource ids resolved by name.
 */
package app.core;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;

public interface BundleReader {
    int getIdByName(String resName);

    @Nullable
    Bundle getExtras();

    boolean getBoolean(String key, boolean defVal);

    int getInt(String key, int defVal);

    String getString(String key);

    <S extends Serializable> S getSerializable(String key);
}
