package com.brirelio.basemodule.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 商城服务接口
 */
public interface IShopService extends IProvider {

    /** 购买结果回调 */
    interface PayCallback {
        /** 校验结果 */
        void onResult(boolean isSuccess);

        /** 支付结果 */
        void onResult(boolean isSuccess, String transactionId);
    }

    /** 简单结果回调 */
    interface Callback {
        /** 成功 */
        void onSuccess();

        /** 失败 */
        void onError(String msg);
    }

    /**
     * 打开改价页面
     */
    void modifyPrice(Activity activity, String id, String profitPrice);

    /**
     * 关闭订单
     */
    void closeOrder(String chatId, String transactionId, Callback callback);

    /**
     * 检查购买
     */
    void showOrderPayPopup(Context context, String chatId, String transactionId, PayCallback payCallback);

    /**
     * 创建支付订单
     */
    void showNewOrderPayPopup(Context context, String type, String activityId, String boxId,
                              String queueBoxId, String pityBoxId, String count, PayCallback payCallback);

    /**
     * 开始支付
     */
    void showOrderPayPopup(Context context, String transactionId, PayCallback payCallback);
}
