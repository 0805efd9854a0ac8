/*
 * Model loader for file, android.resource and content uris that delegates fetching to a
 * per-data-type factory. Each of the three nested factories both builds the loader, passing itself
 * in, and creates the matching local-uri fetcher from its ContentResolver, yielding a file
 * descriptor, an input stream or an asset file descriptor. handles decides by scheme alone, and
 * buildLoadData pairs a ByteSource built from the uri with a fresh fetcher.
 */
package app.core;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} for Uris with the file, android.resource or content scheme.
 *
 * @param <Data> The type of data that will be obtained for models ({@link ParcelFileDescriptor},
 *               {@link AssetFileDescriptor} or {@link InputStream}).
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {

  /**
   * Unmodifiable, so callers cannot widen the accepted schemes at runtime.
   */
  public static final Set<String> SUPPORTED_SCHEMES;

  static {
    Set<String> schemes = new HashSet<>(Arrays.asList(
        ContentResolver.SCHEME_FILE,
        ContentResolver.SCHEME_ANDROID_RESOURCE,
        ContentResolver.SCHEME_CONTENT));
    SUPPORTED_SCHEMES = Collections.unmodifiableSet(schemes);
  }


  public final UriDataFetcherFactory<Data> fetcherFactory;

  public UriModelLoader(UriDataFetcherFactory<Data> fetcherFactory) {
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull LoadOptions options) {
    // A new fetcher is created on every call; width, height and options do not affect the result.
    return new ModelLoader.LoadData<>(new ByteSource(uri), fetcherFactory.createFetcher(uri));
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // A uri without a scheme returns a null scheme, which is not in the set, so it is rejected.
    return SUPPORTED_SCHEMES.contains(uri.getScheme());
  }

  /**
   * A factory for producing {@link DataFetcher}s from {@link Uri Uris}.
   *
   * @param <Data> The type of data that will be obtained for models ({@link ParcelFileDescriptor},
   *               {@link AssetFileDescriptor} or {@link InputStream}).
   */
  public interface UriDataFetcherFactory<Data> {
    DataFetcher<Data> createFetcher(Uri uri);
  }

  /**
   * Loads {@link ParcelFileDescriptor ParcelFileDescriptors} for {@link Uri Uris}.
   */
  public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri,
      ParcelFileDescriptor>, UriDataFetcherFactory<ParcelFileDescriptor> {

    /**
     * Shared by every fetcher this factory creates.
     */
    public final ContentResolver resolver;

    public ParcelFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // The returned loader calls back into this factory's createFetcher for each load.
      return new UriModelLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
      // The fetcher opens the uri through the resolver as a ParcelFileDescriptor when the load
      // runs.
      return new FileDescriptorLocalUriFetcher(resolver, uri);
    }
  }

  public static class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriDataFetcherFactory<InputStream> {

    /**
     * Shared by every stream fetcher this factory creates.
     */
    public final ContentResolver resolver;

    public InputStreamFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The returned loader calls back into this factory's createFetcher for each load.
      return new UriModelLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<InputStream> createFetcher(Uri uri) {
      // The fetcher opens an input stream on the uri through the resolver.
      return new StreamLocalUriFetcher(resolver, uri);
    }
  }

  public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriDataFetcherFactory<AssetFileDescriptor> {

    public final ContentResolver resolver;

    public AssetFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // The returned loader calls back into this factory's createFetcher for each load.
      return new UriModelLoader<>(this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
      // The fetcher opens the uri through the resolver as an AssetFileDescriptor.
      return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
    }
  }
}
