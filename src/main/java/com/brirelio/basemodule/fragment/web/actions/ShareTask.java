/*
 * run hands the input back unchanged, so all the work happens in onResult: it parses the link,
 * opens the share popup and returns. The page's answer is not sent from onResult itself. It is
 * sent later from the share listener, once the user picks a channel and the share succeeds, fails
 * or is cancelled. When parsing fails or the context is not an Activity, the page gets no answer.
 */
package com.brirelio.basemodule.fragment.web.actions;

import android.app.Activity;

import com.brirelio.basemodule.bean.share.ShareType;
import com.brirelio.basemodule.fragment.popup.ShareViewPopup;
import com.brirelio.umeng.Platform;
import com.brirelio.umeng.UMClient;
import com.brirelio.umeng.UmengShare;

import org.json.JSONException;
import org.json.JSONObject;

import com.brirelio.basemodule.bean.share.OperateType;
import app.core.ShareCallback;

/**
 * share: shows the share popup for the page's link ({params:{url,title,description,thumb}}); the
 * chosen channel shares it, and the page gets {code:"0"} when shared, {code:"1"} when not.
 */
public class ShareTask extends BaseJsBridgeTask {

    @Override
    public String run(String input) {
        return input;
    }

    @Override
    public void onResult(String s) {
        // A popup needs an Activity; with any other context the call ends silently.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        UmengShare.ShareData data;
        try {
            JSONObject root = new JSONObject(s);
            Object raw = root.opt(KEY_PAGE_PARAMS);
            // params may arrive as a nested object or as a JSON string. A missing key becomes the
            // string "null", which is not a JSON object, so parsing throws and the call ends.
            JSONObject params = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(String.valueOf(raw));
            // optString gives an empty string for each missing field, so a share with an empty url
            // or title still goes out.
            data = new UmengShare.ShareData(activity, params.optString("url"), params.optString("title"),
                    params.optString("description"), params.optString("thumb"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        ShareViewPopup.show(activity, new ShareCallback() {
            // Other popup operations are ignored; only a channel pick leads to an answer.
            @Override
            public void onOperate(OperateType operateType) {
            }

            @Override
            public void onShare(ShareType shareType) {
                UMClient.share(activity, toPlatform(shareType), data, new UmengShare.OnShareListener() {
                    @Override
                    public void onSucceed(Platform platform) {
                        answer("0");
                    }

                    @Override
                    public void onError(Platform platform, Throwable t) {
                        // Errors and cancels both answer "1", so the page cannot tell them apart.
                        answer("1");
                    }

                    @Override
                    public void onCancel(Platform platform) {
                        answer("1");
                    }
                });
            }
        });
    }

    /**
     * Wraps the code as {"code":...} and passes it to the base onResult. This class overrides
     * onResult, so calling super is what reaches the page.
     */
    private void answer(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onResult(json.toString());
    }

    /**
     * Any type not listed falls through to Platform.WECHAT. For example, WECHAT_CIRCLE gives
     * CIRCLE, QQ_CIRCLE gives QZONE, and everything else gives WECHAT.
     */
    static Platform toPlatform(ShareType shareType) {
        switch (shareType) {
            case WECHAT_CIRCLE:
                return Platform.CIRCLE;
            case QQ:
                return Platform.QQ;
            case QQ_CIRCLE:
                return Platform.QZONE;
            default:
                return Platform.WECHAT;
        }
    }
}
