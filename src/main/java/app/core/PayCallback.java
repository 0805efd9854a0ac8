/*
 * Bridges a payment request from a JavaScript handler to the shop service. The action JSON yields
 * a transaction id, payment opens for that id, and the check result is sent back as JSON.
 */
package app.core;

import android.text.TextUtils;

import com.brirelio.basemodule.service.IShopService;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCallback extends JsBridgeHandler {

    @Override
    public String parseAction(String action) {
        Logger2.log("payOrder" + action);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(action);
            if (jsonObject.has("transactionId")) {
                String transactionId = jsonObject.getString("transactionId");
                return transactionId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing key and malformed JSON both give null, which onResult ignores as empty.
        return null;
    }

    @Override
    public void onResult(final String transactionId) {
        if (TextUtils.isEmpty(transactionId)) {
            return;
        }
        // Payment only starts when the inherited context is a Presenter and a shop service is
        // available; otherwise the result is dropped without a reply.
        if (context instanceof Presenter) {
            IShopService shopService = AppRouter.getInstance().getShopService();
            if (shopService != null) {
                shopService.openPayment(context, transactionId, new IShopService.PurchaseListener() {
                    @Override
                    public void onCheckResult(boolean success) {
                        JSONObject body = new JSONObject();
                        try {
                            // Code "0" means the check succeeded and "1" that it failed, for
                            // example {"code":"0","transactionId":"T1"}.
                            body.put("code", success ? "0" : "1");
                            body.put("transactionId", transactionId);
                            // Calls the superclass directly, because this class's own onResult
                            // would treat the JSON as a transaction id and open payment again.
                            PayCallback.super.onResult(body.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPaymentDone(boolean success, String failReason) {

                    }
                });
            }
        }
    }

}
