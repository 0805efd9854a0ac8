// Stand-in for the Umeng share SDK (not served): the app id and key of each platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<SHARE_MEDIA, APPIDPlatform> PLATFORMS = new EnumMap<>(SHARE_MEDIA.class);

    private PlatformConfig() {
    }

    public static final class APPIDPlatform {
        public final String appId;
        public final String appkey;

        APPIDPlatform(String appId, String appkey) {
            this.appId = appId;
            this.appkey = appkey;
        }
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        APPIDPlatform platform = new APPIDPlatform(appId, appSecret);
        PLATFORMS.put(SHARE_MEDIA.WEIXIN, platform);
        PLATFORMS.put(SHARE_MEDIA.WEIXIN_CIRCLE, platform);
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        APPIDPlatform platform = new APPIDPlatform(appId, appKey);
        PLATFORMS.put(SHARE_MEDIA.QQ, platform);
        PLATFORMS.put(SHARE_MEDIA.QZONE, platform);
    }

    /**
     * Null while the platform was not configured.
     */
    public static synchronized APPIDPlatform getPlatform(SHARE_MEDIA media) {
        return PLATFORMS.get(media);
    }
}
