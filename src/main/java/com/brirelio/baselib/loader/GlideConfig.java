/*
 * Configures Glide for the app through an annotated AppGlideModule, and modules declared in the
 * manifest are not read. applyOptions sets a disk cache under the app cache directory, memory
 * caches larger than Glide's defaults, and white placeholder and error images. registerComponents
 * sends GlideUrl-to-InputStream loads through OkHttpUrlLoader.
 */
package com.brirelio.baselib.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.brirelio.baselib.R;

import java.io.File;
import java.io.InputStream;

@GlideModule
public final class GlideConfig extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    public static DiskCache createDiskCacheFactory(File cacheDir) {
        // 500 * 1024 * 1024 = 524,288,000 bytes. It is computed in int before widening to long,
        // and stays below Integer.MAX_VALUE only while the factor stays this small.
        long diskCacheSize = 500 * 1024 * 1024;
        return DiskLruCacheWrapper.create(cacheDir, diskCacheSize);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file named glide would block mkdirs, so it is deleted first.
        if (cacheDir.exists() && cacheDir.isFile())
            cacheDir.delete();
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        //磁盘缓存
        builder.setDiskCache(() -> createDiskCacheFactory(cacheDir));
        builder.setIsActiveResourceRetentionAllowed(false);
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();//默认内存缓存
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();//默认bitmap缓存

        //内存缓存
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        RequestOptions requestOptions = new RequestOptions();
        builder.setDefaultRequestOptions(requestOptions
                .placeholder(R.color.white)
                .error(R.color.white));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Replaces the existing GlideUrl-to-InputStream loader rather than adding another, so this
        // client serves those loads. The client is built with OkHttp's default settings.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient.Builder().build()));
    }

}
