/*
 * WeChat callback activity that turns login authorization replies into ThirdLoginEvent posts and
 * routes incoming shared-message links to an in-app page. Authorization replies are consumed here
 * and the activity finishes. Every other reply goes to the parent class's handling. A link arrives
 * as an intent extra and is parsed into a Uri. A page service found through ARouter then resolves
 * it into a page to open, and a null service or a null page opens nothing.
 */
package com.brirelio.getmoney.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.baselib.service.IPage;
import com.brirelio.baselib.service.IPageService;
import com.brirelio.umeng.ThirdLoginEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public final class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp baseResp) {
        // Only authorization replies are handled here, and only when the inherited handler field
        // is set; anything else goes to super.onResp.
        if (baseResp != null && mWxHandler != null && baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                String code = authResp.code;
                new ThirdLoginEvent(code).post();
            } else {
                // A refused or failed authorization still posts an event, with an empty code, so
                // that a listener receives a result either way.
                new ThirdLoginEvent("").post();
            }
            finish();
            return;
        }
        super.onResp(baseResp);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("_wxobject_message_ext")) {
                String uriString = extras.getString("_wxobject_message_ext");
                Uri uri = Uri.parse(uriString);
                IPageService pageService = (IPageService) ARouter.getInstance().build("/app/page_parse").navigation(this);
                if (pageService != null) {
                    IPage page = pageService.parse(uri);
                    if (page == null) {
                        return;
                    }
                    page.go(this);
                }
            }
        }
    }
}
