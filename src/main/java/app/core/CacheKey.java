/*
 * Immutable four-part key with value equality, usable in hash maps and sets: two keys match only
 * when both strings and both ints match.
 */
package app.core;

import androidx.annotation.Nullable;

public final class CacheKey {

    public final String primary;
    public final String secondary;
    public final int width;
    public final int height;

    /**
     * The single-string form copies the key into both string slots with a 1 by 1 size, so new
     * CacheKey("a") equals new CacheKey("a", "a", 1, 1).
     */
    public CacheKey(String key) {
        this(key, key, 1, 1);
    }

    public CacheKey(String primary, String secondary, int width, int height) {
        this.primary = primary;
        this.secondary = secondary;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) obj;
        return this.width == other.width
                && this.height == other.height
                && com.google.common.base.Objects.equal(this.primary, other.primary)
                && com.google.common.base.Objects.equal(this.secondary, other.secondary);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal keys always hash alike; null strings
        // are allowed.
        return com.google.common.base.Objects.hashCode(this.primary, this.secondary, this.width, this.height);
    }
}
