package app.core;

import com.brirelio.umeng.Platform;

/**
 * The methods are empty and ignore all their arguments.
 */
public final class PlatformCallbacks {

  public static void onStart(PlatformListener listener, Platform platform) {
  }

  public static void onError(PlatformListener listener, Platform platform, Throwable throwable) {
  }

  public static void onCancel(PlatformListener listener, Platform platform) {
  }
}
