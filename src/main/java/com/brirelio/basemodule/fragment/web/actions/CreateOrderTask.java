/*
 * Handles a create-order request from the page. onResult reads the order fields from the nested
 * "params" object and opens the shop service's new-order pay popup. When that popup reports
 * through its two-argument callback, the outcome is sent back to the page as code and
 * transactionId. The isDismiss flag stops a second popup from opening while one is pending.
 */
package com.brirelio.basemodule.fragment.web.actions;

import android.text.TextUtils;

import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IShopService;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrderTask extends BaseJsBridgeTask {
    /**
     * True when no pay popup is pending; it is set false when a popup is requested and true again
     * when the two-argument pay callback fires.
     */
    boolean isDismiss = true;

    @Override
    public String run(String input) {
        Logger.i("payOrder" + input);
        // The input is returned unchanged; all parsing happens in onResult.
        return input;
    }

    @Override
    public void onResult(String s) {
        String channel;
        String mActivityId;
        String mBoxActivityId;
        String mResellId;
        String mOfferActivityId;
        String fee;
        try {
            JSONObject root = new JSONObject(s);
            String params = root.getString("params");
            // The value under "params" is parsed a second time as its own JSON object, and the
            // order fields are read from it.
            JSONObject paramsJson = new JSONObject(params);
            // Missing fields become empty strings, so only the type decides whether the request
            // goes ahead.
            channel = paramsJson.has("type") ? paramsJson.getString("type") : "";
            mActivityId = paramsJson.has("activityId") ? paramsJson.getString("activityId") : "";
            mBoxActivityId = paramsJson.has("boxId") ? paramsJson.getString("boxId") : "";
            mResellId = paramsJson.has("resellingId") ? paramsJson.getString("resellingId") : "";
            mOfferActivityId = paramsJson.has("profileActivityId") ? paramsJson.getString("profileActivityId") : "";
            fee = paramsJson.has("amount") ? paramsJson.getString("amount") : "";
        } catch (Exception e) {
            // Any parse failure, including a missing "params" key, returns without replying, so
            // the page receives no callback.
            return;
        }
        if (TextUtils.isEmpty(channel)) return;
        // A request that arrives while a popup is pending is dropped without a reply.
        if (!isDismiss) {
            return;
        }
        isDismiss = false;
        // The popup is opened only when the Context is a BaseActivity and the shop service is
        // available.
        if (mContext instanceof BaseActivity) {
            IShopService shopService = RouterHelper.getShopRouter().getService();
            if (shopService != null) {
                shopService.showNewOrderPayPopup(mContext, channel, mActivityId, mBoxActivityId, mResellId, mOfferActivityId, fee, new IShopService.PayCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {

                    }

                    @Override
                    public void onResult(boolean isSuccess, String transactionId) {
                        isDismiss = true;
                        JSONObject json = new JSONObject();
                        try {
                            // The reply looks like {"code":"0","transactionId":"..."} on success,
                            // and code "1" on failure.
                            json.put("code", isSuccess ? "0" : "1");
                            json.put("transactionId", transactionId);
                            // The call goes to super.onResult because this class overrides
                            // onResult, and calling its own version would parse the reply as a new
                            // request.
                            CreateOrderTask.super.onResult(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
