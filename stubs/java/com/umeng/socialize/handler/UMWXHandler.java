// Stand-in for the Umeng share SDK (not served): holds the WeChat API (served WeChat SDK) for the
// configured WeChat app id.
package com.umeng.socialize.handler;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMWXHandler {

    private final IWXAPI wxApi;

    public UMWXHandler(Context context) {
        PlatformConfig.APPIDPlatform platform = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN);
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), platform == null ? null : platform.appId, false);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }
}
