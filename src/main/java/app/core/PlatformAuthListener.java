package app.core;

import com.brirelio.umeng.Platform;

/**
 * Hears a platform authorization (see PlatformLoginHelper): start, the user's data, failure or
 * cancel. The success and failure hooks each have two names; the second forwards to the first
 * by default.
 */
public interface PlatformAuthListener {

    default void onPlatformStart(Platform platform) {
    }

    default void onPlatformComplete(Platform platform, PlatformError platformError) {
        onPlatformAuthSuccess(platform, platformError);
    }

    default void onPlatformAuthSuccess(Platform platform, PlatformError platformError) {
    }

    default void onPlatformFailure(Platform platform, Throwable throwable) {
        onAuthError(platform, throwable);
    }

    default void onAuthError(Platform platform, Throwable throwable) {
    }

    default void onPlatformAuthCancel(Platform platform) {
    }
}
