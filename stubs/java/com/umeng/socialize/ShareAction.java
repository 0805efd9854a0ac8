// Stand-in for the Umeng share SDK (not served): no platform app is reached. share() records the
// request in SHARED (tests read it) and reports it to the listener as started and done, on the
// main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

public class ShareAction {

    /**
     * Every share asked for, oldest first.
     */
    public static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<>());

    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /**
     * The UMWeb or UMImage given to withMedia.
     */
    public Object getMedia() {
        return media;
    }

    public void share() {
        SHARED.add(this);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onStart(platform);
                listener.onResult(platform);
            });
        }
    }
}
