/*
 * Turns the share SDK's sign-in callbacks into calls on an OnLoginListener tagged with the app's
 * Platform. The wrapper finds the platform once, when it is built, by matching the SHARE_MEDIA
 * against each Platform constant, and gets null when none matches. Start is ignored, completion
 * wraps the SDK's map in LoginData, and error and cancel are passed straight on.
 */
package com.brirelio.umeng;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The result of a third-party sign-in through UMClient.login.
 */
public final class UmengLogin {

    private UmengLogin() {
    }

    /**
     * The platform's user info as the share SDK reports it.
     */
    public static final class LoginData {

        /**
         * The map the SDK passed; LoginData keeps that same reference.
         */
        private final Map<String, String> data;

        public LoginData(Map<String, String> data) {
            this.data = data;
        }

        public Map<String, String> getData() {
            return data;
        }
    }

    public interface OnLoginListener {
        void onSucceed(Platform platform, LoginData data);

        void onError(Platform platform, Throwable t);

        /**
         * A listener that does not care about cancelling can leave this out.
         */
        default void onCancel(Platform platform) {
        }
    }

    /**
     * Hands the share SDK's sign-in result on to an OnLoginListener.
     */
    public static final class LoginListenerWrapper implements UMAuthListener {

        private final Platform platform;
        private final OnLoginListener listener;

        public LoginListenerWrapper(SHARE_MEDIA media, OnLoginListener listener) {
            this.platform = platformOf(media);
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
            listener.onSucceed(platform, new LoginData(data));
        }

        @Override
        public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            listener.onError(platform, throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA media, int action) {
            listener.onCancel(platform);
        }

        /**
         * Returns the first constant with the identical media, or null; the four constants carry
         * different media, so at most one matches.
         */
        private static Platform platformOf(SHARE_MEDIA media) {
            for (Platform p : Platform.values()) {
                if (p.getThirdParty() == media) {
                    return p;
                }
            }
            return null;
        }
    }
}
