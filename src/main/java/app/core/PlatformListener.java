package app.core;

import com.brirelio.umeng.Platform;

/**
 * Hears the start, failure and cancel of a platform authorization. PlatformCallback is the shared
 * one; PlatformCallbacks holds the hooks that do nothing.
 */
public interface PlatformListener {

    void onStart(Platform platform);

    void onError(Platform platform, Throwable throwable);

    void onCancel(Platform platform);
}
