package com.brirelio.qeforce.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.umeng.IPushService;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;

import app.core.JsonActionHandler;
import app.core.UriRouter;

/**
 * Opens what a tapped push names: its extras carry the page kind (modelType: profile,
 * productCategory or shop) and that page's fields as JSON (modelData). Other pushes only open
 * the app.
 */
@Route(path = RouterUrls.AppUrls.APP_SERVICE_PUSH_PARSE)
public class PushServiceImpl implements IPushService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void parse(Context context, UMessage msg) {
        if (context == null || msg == null || msg.extra == null) {
            return;
        }
        JsonActionHandler handler = UriRouter.findHandler(msg.extra.get("modelType"));
        String data = msg.extra.get("modelData");
        if (handler == null || data == null) {
            return;
        }
        try {
            handler.handle(context, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
