package app.core;

import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;

public final class PlayerUtil {

  // Forces initialization of the shared CacheKeyFactory instance.
  static {
    // The local is never read; only the class-loading side effect matters.
    CacheKeyFactory instance = CacheKeyFactory.DEFAULT;
  }

  /**
   * 获取 h，为空时返回 a_4 的字符串.
   */
  public static String getUrlString(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
    // h wins whenever it is non-null.
    return dataSpec.key == null
        ? dataSpec.uri.toString() : dataSpec.key;
  }

  /**
   * Returns the same string as {@link #getUrlString}.
   */
  public static String getDisplayUrl(com.google.android.exoplayer2.upstream.DataSpec dataSpec) {
    return getUrlString(dataSpec);
  }

}
