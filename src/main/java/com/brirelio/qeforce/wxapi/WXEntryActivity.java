/*
 * Handles callbacks in the WeChat entry activity. After the base class's handling, an intent
 * carrying the extension string is parsed into a Uri and dispatched through the routed page
 * service. When the base handler is set, responses read as SendAuth.Resp become AuthCodeEvents and
 * close the activity. Other responses go to the base class.
 */
package com.brirelio.qeforce.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.core.AppRouter;
import app.core.AuthCodeEvent;
import app.core.UriInterceptor;

import com.brirelio.baselib.service.IPageService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public final class WXEntryActivity extends WXCallbackActivity {
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey("_wxobject_message_ext")) {
            return;
        }

        Uri uri = Uri.parse(extras.getString("_wxobject_message_ext"));

        // Resolves the service registered at /app/page_parse; a null result or a null interceptor
        // from parseUri ends handling quietly.
        IPageService pageService = (IPageService) AppRouter.getInstance().build("/app/page_parse").navigation(this);

        if(null == pageService) return;

        UriInterceptor handler = pageService.parseUri(uri);

        if (null == handler) {
            return;
        }

        handler.handle(this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Handled only when the base class's mWxHandler is set; such responses finish without
        // reaching super.onResp.
        if (baseResp != null && mWxHandler != null && baseResp.getType() == 1) {
            if (baseResp.errCode == 0) {
                String code = ((SendAuth.Resp) baseResp).code;
                new AuthCodeEvent(code).post();
            } else {
                // A failed response still posts an AuthCodeEvent, just without a code from the
                // response.
                new AuthCodeEvent("").post();
            }
            finish();

            return;
        }

        if(baseResp != null && baseResp.getType() == 19){
            WXLaunchMiniProgram.Resp launch = (WXLaunchMiniProgram.Resp) baseResp;

        }

        super.onResp(baseResp);
    }
}
