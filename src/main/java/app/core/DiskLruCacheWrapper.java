/*
 * Writes string key/value pairs into a disk LRU cache held by a single shared wrapper. Each key is
 * mapped to a safe key and locked per key. Each key is written at most once, and the cache is
 * flushed after every attempt. The cache itself is opened lazily on first use.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheWrapper implements PairCallback {

    public final File cacheDirectory;
    public final KeyGenerator safeKeyGenerator;
    public final KeyLocks keyLocks=new KeyLocks();
    public DiskLruCache diskCache;
    public final long maxSize;

    /**
     * Created by the first getInstance call; later calls return it and ignore their arguments.
     */
    public static DiskLruCacheWrapper wrapper=null;

    @Deprecated
    public DiskLruCacheWrapper(File directory,  KeyGenerator keyGenerator){
        CacheConfig config  = ConfigProvider.getInstance().getConfig();
        this.cacheDirectory = directory;
        this.safeKeyGenerator = keyGenerator;
        // The size limit comes from the global config, not from the caller.
        this.maxSize = config.getMaxSize();
    }

    public static synchronized PairCallback getInstance(File directory,KeyGenerator safeKeyGenerator){
        if(wrapper==null){
            wrapper=new DiskLruCacheWrapper(directory,safeKeyGenerator);
        }
        return wrapper;
    }


    @Override
    public void onPairReceived(String key, String value) {
        // All locking and cache access use the safe key, so two raw keys that map to the same safe
        // key share one entry.
        final String safeKey = safeKeyGenerator.getSafeKey(key);
        keyLocks.acquire(safeKey);
        try {
            DiskLog.log("DiskLruCacheWrapper-----Put: Obtained:" + safeKey + " for for Key: " + key);
            try {
                // Each key is expected to be written only once.
                DiskLruCache diskCache = getDiskLruCache();
                DiskLruCache.Value current = diskCache.get(safeKey);
                if (current != null) {
                    // The entry already exists, nothing to write.
                    return;
                }

                DiskLruCache.Editor editor = diskCache.edit(safeKey);
                if (editor == null) {
                    // This exception is not an IOException, so it escapes the handler below, but
                    // the flush and the lock release in the finally blocks still run.
                    throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                }

                try {
                    // Slot 0 is the only value slot, matching the value count of 1 used when the
                    // cache is opened.
                    editor.set(0,value);
                    editor.commit();
                } finally {
                    // The write will be aborted if it failed for any reason.
                    editor.abortUnlessCommitted();
                }
            } catch (IOException e) {
                DiskLog.log("DiskLruCacheWrapper-----Unable to put from disk cache-"+e);
            }finally {
                try {
                    getDiskLruCache().flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            keyLocks.release(safeKey);
        }
    }

    public final synchronized DiskLruCache getDiskLruCache() throws IOException {
        if (diskCache == null) {
            // Opened with version 1 and one value per entry; synchronized so that concurrent first
            // calls open it only once.
            diskCache = DiskLruCache.open(cacheDirectory,1,1, maxSize);
        }
        return diskCache;
    }


}
