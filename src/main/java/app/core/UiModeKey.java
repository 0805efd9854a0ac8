/*
 * Wraps another cache key together with the night-mode bits of a context's configuration. Keys for
 * the same context therefore differ between light and dark mode in digests, equality and hashing.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeKey implements CacheKey2 {

    public final int uiMode;
    public final CacheKey2 key;

    public UiModeKey(int uiMode, CacheKey2 originalKey) {
        this.uiMode = uiMode;
        this.key = originalKey;
    }

    @NonNull
    public static CacheKey2 forContext(@NonNull Context context) {
        CacheKey2 key = KeyFactory.fromContext(context);
        // The mask keeps only the night bits and drops the UI type bits.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeKey(uiMode, key);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        key.updateDigest(messageDigest);
        // ByteBuffer is big-endian by default, so UI_MODE_NIGHT_YES (0x20) appends the bytes 00 00
        // 00 20 after the wrapped key's data.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UiModeKey)) {
            return false;
        }
        UiModeKey otherKey = (UiModeKey) other;
        return uiMode == otherKey.uiMode && key.equals(otherKey.key);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal keys get equal hashes.
        return HashUtils.combineHash(key, uiMode);
    }

}
