package com.brirelio.basemodule.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 商城服务接口
 */
public interface IShopService extends IProvider {

    /** 购买结果回调 */
    interface PurchaseListener {
        /** 校验结果 */
        void onCheckResult(boolean verified);

        /** 支付结果 */
        void onPaymentDone(boolean canceled, String msg);
    }

    /** 简单结果回调 */
    interface ShopCallback {
        /** 成功 */
        void onSuccess();

        /** 失败 */
        void onError(String msg);
    }

    /**
     * 打开商城页面
     */
    void openShopPage(Activity activity, String url, String title);

    /**
     * 请求订单
     */
    void requestOrder(String packageId, String chargePoint, ShopCallback listener);

    /**
     * 检查购买
     */
    void checkPurchase(Context context, String packageId, String chargePoint, PurchaseListener listener);

    /**
     * 创建支付订单
     */
    void createOrder(Context context, String productPayId, String productPrice,
                     String productOrderNo, String productName, String currency,
                     String exchangeAward, String buy3Send1, PurchaseListener purchaseListener);

    /**
     * 开始支付
     */
    void openPayment(Context context, String orderId, PurchaseListener listener);
}
