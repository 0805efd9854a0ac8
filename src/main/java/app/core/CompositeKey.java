/*
 * Immutable value key made of one required string and two optional strings, for use in hash-based
 * maps and sets. Equality compares all three parts, with a null part matching only null, and the
 * hash mixes the same three parts so equal keys hash alike.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.util.Util;

public final class CompositeKey {
    
    public final String primary;
    
    @Nullable
    public final String secondary;
    
    @Nullable
    public final String tertiary;

    public CompositeKey(String primary, @Nullable String secondary, @Nullable String tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (other == null || getClass() != other.getClass()) {
            return false;
        }
        CompositeKey that = (CompositeKey) other;
        return Util.areEqual(this.primary, that.primary)
                && Util.areEqual(this.secondary, that.secondary)
                && Util.areEqual(this.tertiary, that.tertiary);
    }

    @Override
    public int hashCode() {
        // The hash dereferences primary, so primary must be non-null before a key is hashed.
        // Multiplying by 31 makes the order matter, so ("a", "b", null) and ("b", "a", null)
        // usually hash differently.
        int result = primary.hashCode();
        result = 31 * result + (secondary != null ? secondary.hashCode() : 0);
        result = 31 * result + (tertiary != null ? tertiary.hashCode() : 0);
        return result;
    }
}
