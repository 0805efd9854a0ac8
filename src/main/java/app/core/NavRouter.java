/*
 * Routes a page name from an external request to the matching screen, first pulling productId and
 * transactionId out of a JSON string. Wallet pages open directly. Profile-activity and reselling
 * pages go through the account service and then post a delayed event. Product-detail and
 * transaction-comment pages open only when their id is non-empty.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import org.json.JSONObject;

public class NavRouter {

    public static void openPage(Context context, String page, String data, String platform) {
        String productId = "";
        String transactionId = "";
        // A malformed or null data string is caught silently, leaving both ids empty, so the
        // detail and comment branches below do nothing. A missing key also yields an empty string.
        try {
            JSONObject json = new JSONObject(data);
            productId = json.optString("productId");
            transactionId = json.optString("transactionId");
        } catch (Exception e) {
        }
        if (TextUtils.equals(page, "withdrawPage")) {
            ServiceLocator.walletService().openWithdraw(context);
        } else if (TextUtils.equals(page, "profileActivityPage")) {
            ServiceLocator.accountService().navigate(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // Give the target page time to subscribe before the jump event is sent
                    MainThread.get().postDelayed(() -> MessageEvent.of("shop_event_jump_to_profile_activity").post(), 500L);
                }
            });
        } else if (TextUtils.equals(page, "resellingPage")) {
            // Same pattern as the profile branch, with the reselling event posted 500 ms after
            // arrival.
            ServiceLocator.accountService().navigate(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    MainThread.get().postDelayed(() -> MessageEvent.of("shop_event_jump_to_reselling").post(), 500L);
                }
            });
        } else if (TextUtils.equals(page, "openVipPage")) {
            ServiceLocator.walletService().openVip(context);
        } else if (TextUtils.equals(page, "productDetailPage")) {
            if (!TextUtils.isEmpty(productId)) {
                ServiceLocator.tradeService().openProductDetail(context, productId);
            }
        } else if (TextUtils.equals(page, "transactionCommentPage")) {
            if (!TextUtils.isEmpty(transactionId)) {
                ServiceLocator.tradeService().openTransactionComment(context, transactionId);
            }
        }
    }
}
