/*
 * Turns a page name sent from the web into native navigation. jumpParam is read as JSON for
 * productId and transactionId, and parse failures leave both empty. Each known page name opens its
 * screen. Two of them open the main activity and then post an event 500 ms after arrival. Unknown
 * names, and product or comment pages without their id, do nothing.
 */
package com.brirelio.basemodule.fragment.web;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.router.RouterHelper;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;

import org.json.JSONObject;

/**
 * 描 述：js跳转路由
 */
public class JsBridgeRouterHelper {

    public static void jumpTo(Context context, String jumpPage, String jumpParam, String extra) {

        String productId = "";
        String transactionId = "";
        try {
            // A null or invalid jumpParam throws and is caught, leaving both ids as "". optString
            // also returns "" for a missing key.
            JSONObject jsonObject = new JSONObject(jumpParam);
            productId = jsonObject.optString("productId");
            transactionId = jsonObject.optString("transactionId");
        } catch (Exception e) {
        }

        // TextUtils.equals is safe with null, so a null jumpPage matches no branch and nothing
        // happens.
        if (TextUtils.equals(jumpPage, "withdrawPage")) {
            // 提现页面
            RouterHelper.getUserRouter().goMineBalanceMFragment(context);
        } else if (TextUtils.equals(jumpPage, "profileActivityPage")) {
            // 活动列表
            RouterHelper.getAppRouter().goMainActivity(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // The event is posted 500 ms after the main activity's navigation has arrived,
                    // not at the moment navigation starts.
                    BackgroundTasks.getInstance().postDelayed(() -> {
                        MsgEvent.create("shop_event_jump_to_profile_activity").post();
                    }, 500);
                }
            });

        } else if (TextUtils.equals(jumpPage, "resellingPage")) {
            // 转卖捡钱攻略
            RouterHelper.getAppRouter().goMainActivity(context, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    BackgroundTasks.getInstance().postDelayed(() -> {
                        MsgEvent.create("shop_event_jump_to_reselling").post();
                    }, 500);
                }
            });
        } else if (TextUtils.equals(jumpPage, "openVipPage")) {
            // 会员升级页
            RouterHelper.getUserRouter().goUserVipDetailFragment(context);
        } else if (TextUtils.equals(jumpPage, "productDetailPage")) {
            // 商品详情
            if (!TextUtils.isEmpty(productId)) {
                // Runs only with a non-empty productId, so a payload without it opens nothing.
                RouterHelper.getShopRouter().goShopProductDetail(context, productId);
            }
        } else if (TextUtils.equals(jumpPage, "transactionCommentPage")) {
            // 评论列表
            if (!TextUtils.isEmpty(transactionId)) {
                RouterHelper.getShopRouter().goShopTransactionComment(context, transactionId);
            }
        }
    }
}
