/*
 * Gives Glide a ModelLoader from GlideUrl to InputStream. Factory.build creates a new
 * OkHttpUrlLoader around the call factory it was given. buildLoadData pairs each URL with an
 * OkHttpFetcher built from that same call factory, and uses the GlideUrl itself as the LoadData
 * key.
 */
package com.brirelio.baselib.loader;

import androidx.annotation.NonNull;

import app.core.OkHttpFetcher;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

/**
 * A {@link ModelLoader} that turns an {@link GlideUrl} into an {@link InputStream}
 * using an OkHttp call factory.
 */
public final class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
  public final okhttp3.Call.Factory callFactory;

  /** Factory for {@link OkHttpUrlLoader}s. */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    public final okhttp3.Call.Factory callFactory;

    public Factory(@NonNull okhttp3.Call.Factory callFactory) {
      this.callFactory = callFactory;
    }

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
      // Every loader this factory builds shares its single call factory.
      return new OkHttpUrlLoader(callFactory);
    }

    /**
     * Nothing is released here; the call factory stays with whoever created it.
     */
    @Override
    public void teardown() {
    }
  }

  public OkHttpUrlLoader(@NonNull okhttp3.Call.Factory callFactory) {
    this.callFactory = callFactory;
  }

  @Override
  public boolean handles(@NonNull GlideUrl model) {
    // Accepts every GlideUrl without inspecting it.
    return true;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      @NonNull GlideUrl model, int width, int height, @NonNull Options options) {
    return new LoadData<>(model, new OkHttpFetcher(callFactory, model));
  }
}
