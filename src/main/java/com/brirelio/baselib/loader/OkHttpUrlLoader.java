package com.brirelio.baselib.loader;

import androidx.annotation.NonNull;

import app.core.ImageUrl;
import app.core.LoadOptions;
import app.core.ModelLoader;
import app.core.ModelLoaderFactory;
import app.core.MultiModelLoaderFactory;
import app.core.OkHttpFetcher;

import java.io.InputStream;

/**
 * A {@link ModelLoader} that turns an {@link ImageUrl} into an {@link InputStream}
 * using an OkHttp call factory.
 */
public final class OkHttpUrlLoader implements ModelLoader<ImageUrl, InputStream> {
  public final okhttp3.b_2.a callFactory;

  /** Factory for {@link OkHttpUrlLoader}s. */
  public static class Factory implements ModelLoaderFactory<ImageUrl, InputStream> {
    /**
     * One call factory is held here and handed unchanged to every loader this factory builds.
     */
    public final okhttp3.b_2.a callFactory;

    public Factory(@NonNull okhttp3.b_2.a callFactory) {
      this.callFactory = callFactory;
    }

    @NonNull
    @Override
    public ModelLoader<ImageUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
      return new OkHttpUrlLoader(callFactory);
    }

    /**
     * There is nothing to release, and the call factory is not closed here.
     */
    @Override
    public void teardown() {
    }
  }

  public OkHttpUrlLoader(@NonNull okhttp3.b_2.a callFactory) {
    this.callFactory = callFactory;
  }

  @Override
  public boolean handles(@NonNull ImageUrl model) {
    // Accepts every ImageUrl without inspecting it.
    return true;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      @NonNull ImageUrl model, int width, int height, @NonNull LoadOptions options) {
    // width, height and options are ignored. The model itself is passed as the source key of the
    // load.
    return new LoadData<>(model, new OkHttpFetcher(callFactory, model));
  }
}
