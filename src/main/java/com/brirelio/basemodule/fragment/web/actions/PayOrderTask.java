/*
 * Pays an existing order for the page. run pulls the transactionId out of the input JSON, and
 * onResult opens the shop service's order pay popup for that id. The single-argument pay callback
 * then replies to the page with code and transactionId.
 */
package com.brirelio.basemodule.fragment.web.actions;

import android.text.TextUtils;

import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.IShopService;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderTask extends BaseJsBridgeTask {

    @Override
    public String run(String input) {
        Logger.i("payOrder" + input);
        // Stays null when the key is absent or the input is not valid JSON.
        String transactionId = null;
        try {
            JSONObject json = new JSONObject(input);
            if (json.has("transactionId")) {
                transactionId = json.getString("transactionId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transactionId;
    }

    @Override
    public void onResult(String result) {
        // A null or empty id ends the task with no popup and no reply to the page.
        if (TextUtils.isEmpty(result)) return;
        if (mContext instanceof BaseActivity) {
            IShopService shopService = RouterHelper.getShopRouter().getService();
            if (shopService != null) {
                shopService.showOrderPayPopup(mContext, result, new IShopService.PayCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("code", isSuccess ? "0" : "1");
                            // The id echoed back to the page is the one this task received, not
                            // one supplied by the popup.
                            json.put("transactionId", result);
                            // The call goes to super.onResult so the reply reaches the page
                            // callback rather than re-entering this override.
                            PayOrderTask.super.onResult(json.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResult(boolean isSuccess, String transactionId) {

                    }
                });
            }
        }
    }
}
