/*
 * Declares a key-based file cache whose builder and lookup may both return null, with eviction
 * that takes a caller-supplied file filter.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 文件缓存接口
 */
public interface FileCache {

    /**
     * 缓存构造器
     */
    interface Builder {
        /**
         * 构造对象
         */
        @Nullable
        FileCache build();
    }

    /**
     * 根据key返回缓存文件
     */
    @Nullable
    File getFile(CacheKey2 key);

    /**
     * Pairs a key with a FileFilter callback; the filter gets a non-null File and returns whether
     * it is accepted.
     */
    void evict(CacheKey2 key, FileFilter filter);

    interface FileFilter {

        boolean accept(@NonNull File f);
    }

}
