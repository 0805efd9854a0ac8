package app.core;

import android.app.Activity;
import android.content.Intent;

import com.brirelio.umeng.Platform;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Signs in with a third-party platform through Umeng: a stored authorization is dropped first, so
 * the user is asked again, then the platform's user data is fetched. The outcome goes to the
 * listener on the main thread.
 */
public final class PlatformLoginHelper {

    private PlatformLoginHelper() {
    }

    public static void login(Activity activity, Platform platform, PlatformAuthListener listener) {
        UMShareAPI api = UMShareAPI.get(activity);
        api.deleteOauth(activity, platform.getThirdParty(), null);
        api.getPlatformInfo(activity, platform.getThirdParty(), new AuthListener(platform, listener));
    }

    /** An authorization to bind the platform account; the same request as a sign-in. */
    public static void authorize(Activity activity, Platform platform, PlatformAuthListener listener) {
        login(activity, platform, listener);
    }

    /** The platform's authorization page answers through the activity that started it. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private static final class AuthListener implements UMAuthListener {
        private final Platform platform;
        private final PlatformAuthListener listener;

        AuthListener(Platform platform, PlatformAuthListener listener) {
            this.platform = platform;
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
            listener.onPlatformStart(platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
            listener.onPlatformComplete(platform, new PlatformError(data));
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            listener.onPlatformFailure(platform, throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            listener.onPlatformAuthCancel(platform);
        }
    }
}
