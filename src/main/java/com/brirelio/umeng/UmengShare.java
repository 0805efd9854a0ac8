/*
 * Builds the web link to share and turns the share SDK's result callbacks into calls on an
 * OnShareListener tagged with the app's Platform. ShareData fills a ShareWebHelper in its
 * constructor, and create builds the UMWeb from those values. The wrapper finds the platform once
 * from the SHARE_MEDIA, or null when no constant matches; onResult counts as success and start is
 * ignored.
 */
package com.brirelio.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import app.core.ShareWebHelper;

/**
 * What UMClient.share shares (a web link) and how the result comes back.
 */
public final class UmengShare {

    private UmengShare() {
    }

    /**
     * A web link with its title, description and thumbnail (an image url, may be empty).
     */
    public static final class ShareData {

        private final ShareWebHelper web;

        public ShareData(Context context, String url, String title, String description, String thumb) {
            web = new ShareWebHelper(context);
            web.setUrl(url);
            web.setTitle(title);
            web.setDescription(description);
            // A null or empty thumb leaves the helper's thumbnail unset instead of setting an
            // empty path.
            if (!TextUtils.isEmpty(thumb)) {
                web.setThumbPath(thumb);
            }
        }

        /**
         * Returns what the helper's buildWebMedia gives for the values set in the constructor.
         */
        public UMWeb create() {
            return web.buildWebMedia();
        }
    }

    public interface OnShareListener {
        void onSucceed(Platform platform);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    /**
     * Hands the share SDK's result on to an OnShareListener.
     */
    public static final class ShareListenerWrapper implements UMShareListener {

        private final Platform platform;
        private final OnShareListener listener;

        public ShareListenerWrapper(SHARE_MEDIA media, OnShareListener listener) {
            this.platform = platformOf(media);
            this.listener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            listener.onSucceed(platform);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            listener.onError(platform, throwable);
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            listener.onCancel(platform);
        }

        /**
         * First constant with the identical media, or null; the listener is then called with a
         * null platform.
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
