package app.core;

import com.brirelio.umeng.Platform;

/**
 * The start of a platform authorization heard by the shared PlatformCallback: it takes the start
 * hook of PlatformCallbacks.
 */
public final class PlatformEventHandler {

    private PlatformEventHandler() {
    }

    public static void handleStart(Platform platform) {
        PlatformCallbacks.onStart(PlatformCallback.INSTANCE, platform);
    }
}
