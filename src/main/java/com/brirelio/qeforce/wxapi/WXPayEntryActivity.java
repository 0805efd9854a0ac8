/*
 * Receives WeChat payment callbacks. Each incoming intent, at creation or on reuse, is passed to
 * WechatApi with this activity as the event handler. A payment response's error code is forwarded
 * to WechatApi.notifyPayResult.
 */
package com.brirelio.qeforce.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.WechatApi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatApi.getInstance().handleIntent(getIntent(), this);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent rather than the one that first
        // created the activity.
        setIntent(intent);
        WechatApi.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 5) {
            WechatApi.getInstance().notifyPayResult(baseResp.errCode);
        }
        // Any response, payment or not, closes the activity.
        finish();
    }
}
