/*
 * Maps a triple of data, resource and transcode classes to a list of classes, and guards the map
 * with its own lock.
 */
package app.core;

import com.bumptech.glide.util.MultiClassKey;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A cache for load paths that is safe for multi-threaded access.
 */
public class LoadPathCache {
    /**
     * Holds one spare lookup key; getAndSet(null) lets only one thread reuse it at a time, and
     * other threads allocate a fresh key.
     */
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();
    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass,
                              @NonNull Class<?> transcodeClass) {
        List<Class<?>> result;
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        synchronized (cache) {
            result = cache.get(key);
        }

        // The key goes back for the next lookup only after the map read is done.
        keyRef.set(key);

        return result;
    }

    public void put(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass,
                    @NonNull Class<?> transcodeClass,
                    @NonNull List<Class<?>> decodePaths) {
        synchronized (cache) {
            // A new key is stored instead of the reused one, because the reused key is mutated on
            // later lookups.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), decodePaths);
        }
    }
}
