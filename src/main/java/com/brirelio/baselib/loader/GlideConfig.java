package com.brirelio.baselib.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.BitmapLruPool;
import app.core.DiskCacheWrapper;
import app.core.FileCache;
import app.core.GlideModuleBase;
import app.core.HttpClient;
import app.core.ImageUrl;
import app.core.MemoryCalculator;
import app.core.MemoryLruCache;
import app.core.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.brirelio.baselib.R;

import java.io.File;
import java.io.InputStream;

public final class GlideConfig extends GlideModuleBase {
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for modules.
        return false;
    }

    public static FileCache createDiskCacheFactory(File cacheDir) {
        // 500 * 1024 * 1024 = 524,288,000 bytes. This is computed in int, where it fits below
        // 2^31, and then widened to long.
        long diskCacheSize = 500 * 1024 * 1024;
        return DiskCacheWrapper.create(cacheDir, diskCacheSize);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        File cacheDir = new File(context.getCacheDir(), "glide");
        // A plain file at this path would stop mkdirs from creating the directory, so the file is
        // deleted first.
        if (cacheDir.exists() && cacheDir.isFile())
            cacheDir.delete();
        if (!cacheDir.exists())
            cacheDir.mkdirs();

        //磁盘缓存
        builder.e(() -> createDiskCacheFactory(cacheDir));
        builder.f(false);
        MemoryCalculator calculator = new MemoryCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();//默认内存缓存
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();//默认bitmap缓存

        //内存缓存
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        // Both defaults are scaled by 1.2 and truncated to int. For example, 10,000,000 bytes
        // becomes 12,000,000.
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        builder.g(new MemoryLruCache(customMemoryCacheSize));
        builder.b(new BitmapLruPool(customBitmapPoolSize));

        RequestOptions requestOptions = new RequestOptions();
        builder.c(requestOptions
                .Y(R.color.white)
                .i(R.color.white));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // One HttpClient is built here and shared by every loader the factory creates.
        registry.r(ImageUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new HttpClient.HttpClientBuilder().build()));
    }

}
