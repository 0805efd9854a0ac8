/*
 * Singleton listener that routes platform events to static handlers. Start goes to
 * PlatformEventHandler, and error and cancel go to PlatformCallbacks along with this instance.
 */
package app.core;

import com.brirelio.umeng.Platform;

public final class PlatformCallback implements PlatformListener {
    public static final PlatformCallback INSTANCE = new PlatformCallback();

    @Override
    public final void onStart(Platform platform) {
        PlatformEventHandler.handleStart(platform);
    }

    @Override
    public void onError(Platform platform, Throwable th) {
        PlatformCallbacks.onError(this, platform, th);
    }

    @Override
    public void onCancel(Platform platform) {
        PlatformCallbacks.onCancel(this, platform);
    }
}
