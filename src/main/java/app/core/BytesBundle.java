/*
 * Holds a read-only map of string keys to byte arrays. Strings are decoded with a shared charset,
 * and longs are read as 8-byte big-endian values. withChanges copies the map, removes the listed
 * keys, then stores the edited values converted to bytes. It returns the same instance when the
 * contents are unchanged. Equality and the hash compare array contents, not array identity, and
 * the hash is computed lazily and then cached.
 */
package app.core;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to a immutable mapping of string {@code keys} to natively typed {@code values}.
 */
public final class BytesBundle implements PlayerParams {
    /**
     * An empty bundle.
     */
    public static final BytesBundle EMPTY = new BytesBundle();

    /**
     * A read-only view over the map given to the constructor, not a copy. withChanges always
     * passes a fresh HashMap.
     */
    private final Map<String, byte[]> values;

    /**
     * Zero means not yet computed. A map whose real hash is 0 is simply recomputed on each call,
     * with the same result.
     */
    private int cachedHash;

    public BytesBundle() {
        this(Collections.<String, byte[]>emptyMap());
    }

    public BytesBundle(Map<String, byte[]> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /**
     * Returns the value to which the specified {@code key} is mapped, or {@code defaultValue} if this
     * bundle contains no mapping for the {@code key}.
     */
    @Override
    @Nullable
    public final String getString(String key, @Nullable String defaultValue) {
        byte[] value = values.get(key);
        // Decodes with the same CharsetHolder.charset that toBytes uses to encode, so a String
        // round-trips.
        return value != null ? new String(value, CharsetHolder.charset) : defaultValue;
    }

    /**
     * Returns the value to which the specified {@code key} is mapped, or {@code defaultValue} if this
     * bundle contains no mapping for the {@code key}.
     */
    @Override
    public final long getLong(String key, long defaultValue) {
        byte[] value = values.get(key);
        // ByteBuffer reads big-endian, matching toBytes. It reads only the first 8 bytes and
        // throws BufferUnderflowException for shorter arrays.
        return value != null ? ByteBuffer.wrap(value).getLong() : defaultValue;
    }

    /**
     * Returns new instance with changes applied.
     */
    public BytesBundle withChanges(BundleChanges diff) {
        Map<String, byte[]> result = mergeEntries(values, diff);
        // If removed keys were absent and edited values equal the old bytes, sizes and contents
        // match, so the existing instance is reused.
        if (sameContents(values, result)) {
            // return the same instance, no changes needed
            return this;
        } else {
            return new BytesBundle(result);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || BytesBundle.class != other.getClass()) {
            return false;
        }

        BytesBundle that = (BytesBundle) other;
        return sameContents(values, that.values);
    }

    @Override
    public int hashCode() {
        if (cachedHash == 0) {
            int result = 0;
            for (Map.Entry<String, byte[]> entry : values.entrySet()) {
                // Sums each key hash XOR the array-content hash, so the result is independent of
                // iteration order and agrees with sameContents.
                result += entry.getKey().hashCode() ^ Arrays.hashCode(entry.getValue());
            }
            cachedHash = result;
        }
        return cachedHash;
    }

    public Set<Map.Entry<String, byte[]>> getEntries() {
        return values.entrySet();
    }

    private static Map<String, byte[]> mergeEntries(
            Map<String, byte[]> baseEntries, BundleChanges diff) {
        HashMap<String, byte[]> result = new HashMap<>(baseEntries);
        // Removal runs before puts, so a key that is both removed and edited ends up holding the
        // edited value.
        removeKeys(result, diff.getRemovedKeys());
        putConverted(result, diff.getEditedValues());
        return result;
    }

    private static boolean sameContents(Map<String, byte[]> first, Map<String, byte[]> second) {
        // With equal sizes, every key of first matching in second means second has no extra keys.
        // A missing key gives null, which fails Arrays.equals.
        if (first.size() != second.size()) {
            return false;
        }

        for (Map.Entry<String, byte[]> entry : first.entrySet()) {
            byte[] otherValue = second.get(entry.getKey());
            if (!Arrays.equals(entry.getValue(), otherValue)) {
                return false;
            }
        }

        return true;
    }

    private static void removeKeys(HashMap<String, byte[]> entries, List<String> keys) {
        for (int i = 0; i < keys.size(); i++) {
            entries.remove(keys.get(i));
        }
    }

    private static void putConverted(HashMap<String, byte[]> result,
                                     Map<String, Object> setEntries) {
        for (Map.Entry<String, Object> entry : setEntries.entrySet()) {
            result.put(entry.getKey(), toBytes(entry.getValue()));
        }
    }

    private static byte[] toBytes(Object value) {
        if (value instanceof Long) {
            return ByteBuffer.allocate(8).putLong((Long) value).array();
        } else if (value instanceof String) {
            return ((String) value).getBytes(CharsetHolder.charset);
        } else if (value instanceof byte[]) {
            // Byte arrays are stored as the same array object, not copied.
            return (byte[]) value;
        } else {
            // Any other type, such as Integer or Boolean, is rejected.
            throw new IllegalArgumentException();
        }
    }

}
