/*
 * Builds an ExoPlayer DataSpec from a UriRange: its URI resolved against a key, its start, its
 * length, a cache key and flags.
 */
package app.core;

import com.google.android.exoplayer2.upstream.DataSpec;

public final class MediaSourceUtil {

  public static DataSpec buildDataSpec(MediaDescriptor mediaItem, String key, UriRange adProgressInfo, int flags) {
    return new DataSpec.Builder()
        .i(adProgressInfo.resolve(key))
        .h(adProgressInfo.start)
        .g(adProgressInfo.length)
        .f(resolveCacheKey(mediaItem, adProgressInfo))
        .b(flags)
        .a();
  }

  public static String resolveCacheKey(MediaDescriptor item, UriRange adProgressInfo) {
    String adCacheKey = item.getCacheKey();
    // Uses the item's own cache key when there is one; otherwise it uses the range resolved
    // against the first base URL, which then must exist.
    return adCacheKey == null
        ? adProgressInfo.resolve(item.baseUrls.get(0).url).toString()
        : adCacheKey;
  }
}
