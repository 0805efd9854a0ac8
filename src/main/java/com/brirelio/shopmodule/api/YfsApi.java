package com.brirelio.shopmodule.api;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.api.BaseNetRequest;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PreOrderBean;

import java.util.Map;

/**
 * Request wrapper for the order endpoints of the shop module; an instance made with a
 * LifecycleOwner ends its requests with that owner.
 */
public class YfsApi extends BaseNetRequest {

    private YfsApi(LifecycleOwner owner) {
        super(owner);
    }

    public static YfsApi create() {
        return new YfsApi(null);
    }

    public static YfsApi create(LifecycleOwner owner) {
        return new YfsApi(owner);
    }

    /**
     * POST 预下单：what the order would cost, before it is made. Empty values are left out.
     */
    public void getPreOrderPayInfo(String type, String activityId, String boxId, String resellingId,
                                   String profileActivityId, String amount, SimpleCallback<PreOrderBean> callback) {
        Map<String, String> params = ParamsBuilder.create(6).build();
        putIfPresent(params, "type", type);
        putIfPresent(params, "activityId", activityId);
        putIfPresent(params, "boxId", boxId);
        putIfPresent(params, "resellingId", resellingId);
        putIfPresent(params, "profileActivityId", profileActivityId);
        putIfPresent(params, "amount", amount);
        post(Path.PRE_ORDER, params, callback);
    }

    /**
     * GET 订单详情
     */
    public void getOrderDetailInfo(String transactionId, SimpleCallback<OrderBean> callback) {
        doGet(Path.ORDER_DETAIL, ParamsBuilder.create(1).put("transactionId", transactionId).build(), callback);
    }

    /**
     * POST 关闭订单; second is sent only when given.
     */
    public void closeOrderPay(String transactionId, String second, SimpleCallback<String> callback) {
        Map<String, String> params = ParamsBuilder.create(1).build();
        putIfPresent(params, "second", second);
        post(String.format(Path.ORDER_CLOSE, transactionId), params, callback);
    }

    /**
     * POST 寄卖订单改价 (seller only, unpaid order)
     */
    public void updateResellPrice(String transactionId, String price, SimpleCallback<OrderBean> callback) {
        post(Path.ORDER_UPDATE_PRICE, ParamsBuilder.create(2)
                .put("transactionId", transactionId)
                .put("price", price).build(), callback);
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    interface Path {
        /**
         * POST 预下单
         */
        String PRE_ORDER = "/v1/cs/transactions/pre";

        /**
         * GET 订单详情
         */
        String ORDER_DETAIL = "/yfs/v1/transactions/show";

        /**
         * POST 关闭订单
         */
        String ORDER_CLOSE = "/yfs/v1/transactions/%s/close";

        /**
         * POST 改价
         */
        String ORDER_UPDATE_PRICE = "/yfs/v1/transactions/updatePrice";
    }
}
