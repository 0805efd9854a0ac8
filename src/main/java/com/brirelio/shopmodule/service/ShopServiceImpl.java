/*
 * Lets other modules fetch pre-order or order details, show a payment popup, close an unpaid order
 * or open the price-change screen, with payment outcomes reported through both forms of
 * PayCallback. The two pay entry points use a lifecycle-bound API client when the context is a
 * LifecycleOwner and a plain client otherwise. On the plain path, success and error handling are
 * posted to the UI thread through BackgroundTasks before any popup or toast is shown. Both private
 * checkOrder overloads show the popup and post a shop_event_output_detail event after every
 * result. closeOrder re-reads the order and calls the close endpoint only when its status is not
 * positive, then sends a chat trade message.
 */
package com.brirelio.shopmodule.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import app.core.OrderCommentFragment;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PreOrderBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.basemodule.service.IShopService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.api.YfsApi;
import com.brirelio.shopmodule.helper.OutputHelper;
import com.brirelio.shopmodule.ui.output.ShopModifyPriceFragment;
import com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup;
import com.brirelio.shopmodule.ui.popup.ShopPreOrderPayPopup;
import com.hjq.toast.ToastUtils;
import com.tencent.qcloud.tuicore.util.BackgroundTasks;
import com.tencent.qcloud.tuikit.tuichat.TUIChatMessageHelper;
import com.tencent.qcloud.tuikit.tuichat.bean.CustomResellingTradeMessage;

/**
 * Registered with ARouter under this path, so callers obtain it through the IShopService
 * interface.
 */
@Route(path = RouterUrls.ShopModuleUrls.SHOP_SERVICE)
public class ShopServiceImpl implements IShopService {

    /**
     * Nothing to set up here; the provider init hook is left empty.
     */
    @Override
    public void init(Context context) {

    }

    /**
     * Requests pre-order pay info for the chosen activity and box ids, then passes it to the
     * PreOrderBean overload of checkOrder with an empty chat id. On error the server message is
     * toasted and the callback receives false through both onResult forms.
     */
    @Override
    public void showNewOrderPayPopup(Context context, String type, String activityId, String boxId, String queueBoxId,
                                     String pityBoxId, String count, PayCallback payCallback) {
        // In this branch checkOrder and the toast run directly inside the callback, while the
        // plain-client branch below posts them to the UI thread first.
        if (context instanceof LifecycleOwner) {
            YfsApi.create((LifecycleOwner) context)
                    .getPreOrderPayInfo(type, activityId, boxId, queueBoxId, pityBoxId, count, new SimpleCallback<PreOrderBean>(PreOrderBean.class) {
                        @Override
                        public void onSuccess(PageResponse<PreOrderBean> pageResponse) {
                            super.onSuccess(pageResponse);
                            PreOrderBean preOrderBean = pageResponse.getData();
                            if (preOrderBean != null) {
                                // Attaches the original request arguments to the returned bean
                                // before it is shown. A null bean skips this, and checkOrder then
                                // reports failure.
                                preOrderBean.setPreParams(PreOrderBean.PreParams.create(type, activityId, boxId, queueBoxId, pityBoxId, count));
                            }
                            checkOrder(context, "", preOrderBean, payCallback);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            super.onError(errorCode, message);
                            ToastUtils.show(message);
                            if (payCallback != null) {
                                payCallback.onResult(false);
                                payCallback.onResult(false, "");
                            }
                        }
                    });
        } else {
            // Plain client: both success and error handling below are wrapped in runOnUiThread
            // before a popup or toast is touched.
            YfsApi.create()
                    .getPreOrderPayInfo(type, activityId, boxId, queueBoxId, pityBoxId, count, new SimpleCallback<PreOrderBean>(PreOrderBean.class) {
                        @Override
                        public void onSuccess(PageResponse<PreOrderBean> pageResponse) {
                            super.onSuccess(pageResponse);
                            BackgroundTasks.getInstance().runOnUiThread(() -> {
                                PreOrderBean preOrderBean = pageResponse.getData();
                                if (preOrderBean != null) {
                                    preOrderBean.setPreParams(PreOrderBean.PreParams.create(type, activityId, boxId, queueBoxId, pityBoxId, count));
                                }
                                checkOrder(context, "", preOrderBean, payCallback);
                            });
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            super.onError(errorCode, message);
                            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(message);
                                    if (payCallback != null) {
                                        payCallback.onResult(false);
                                        payCallback.onResult(false, "");
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Passes an empty chat id, so a successful payment sends no chat message and opens no comment
     * screen.
     */
    @Override
    public void showOrderPayPopup(Context context, String transactionId, PayCallback payCallback) {
        showOrderPayPopup(context, "", transactionId, payCallback);
    }

    /**
     * Loads order details by transaction id and hands them to the OrderBean overload of
     * checkOrder. chatId decides whether a successful payment is announced in that chat. Errors
     * are toasted and reported as false through both callback forms.
     */
    @Override
    public void showOrderPayPopup(Context context, String chatId, String transactionId, PayCallback payCallback) {
        if (context instanceof LifecycleOwner) {
            YfsApi.create((LifecycleOwner) context)
                    .getOrderDetailInfo(transactionId, new SimpleCallback<OrderBean>(OrderBean.class) {
                        @Override
                        public void onSuccess(PageResponse<OrderBean> pageResponse) {
                            super.onSuccess(pageResponse);
                            checkOrder(context, chatId, pageResponse.getData(), payCallback);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            super.onError(errorCode, message);
                            ToastUtils.show(message);
                            if (payCallback != null) {
                                payCallback.onResult(false);
                                payCallback.onResult(false, "transactionId");
                            }
                        }
                    });
        } else {
            YfsApi.create()
                    .getOrderDetailInfo(transactionId, new SimpleCallback<OrderBean>(OrderBean.class) {
                        @Override
                        public void onSuccess(PageResponse<OrderBean> pageResponse) {
                            super.onSuccess(pageResponse);
                            BackgroundTasks.getInstance().runOnUiThread(() -> checkOrder(context, chatId, pageResponse.getData(), payCallback));
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            super.onError(errorCode, message);
                            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(message);
                                    if (payCallback != null) {
                                        payCallback.onResult(false);
                                        payCallback.onResult(false, "transactionId");
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Always uses the plain client, so every callback action here is posted to the UI thread.
     * Failures from either request reach callback.onError with the server message.
     */
    @Override
    public void closeOrder(String chatId, String transactionId, Callback callback) {
        YfsApi.create().getOrderDetailInfo(transactionId, new SimpleCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onSuccess(PageResponse<OrderBean> pageResponse) {
                super.onSuccess(pageResponse);
                // A positive status skips the close request, but the caller still gets onSuccess
                // and sees the status text. For example, status 2 toasts getStatusEx() and never
                // calls closeOrderPay.
                if (pageResponse.getData().getStatus() > 0) {
                    BackgroundTasks.getInstance().runOnUiThread(() -> {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        ToastUtils.show(pageResponse.getData().getStatusEx());
                    });
                    return;
                }
                // Captured here because the inner callback's own pageResponse parameter shadows
                // the outer one.
                OrderBean orderBean = pageResponse.getData();
                YfsApi.create().closeOrderPay(transactionId, "", new SimpleCallback<String>(String.class) {
                    @Override
                    public void onSuccess(PageResponse<String> pageResponse) {
                        super.onSuccess(pageResponse);
                        BackgroundTasks.getInstance().runOnUiThread(() -> {
                            // Converted with kind 3 here, whereas a successful payment in
                            // checkOrder uses kind 4. The message is sent before
                            // callback.onSuccess runs.
                            CustomResellingTradeMessage resellingTradeMessage =
                                    OutputHelper.create().covertResellingTradeMessage(orderBean, 3);
                            TUIChatMessageHelper.sendResellingTradeMessage(chatId, resellingTradeMessage);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        super.onError(errorCode, message);
                        BackgroundTasks.getInstance().runOnUiThread(() -> {
                            if (callback != null) {
                                callback.onError(message);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String message) {
                super.onError(errorCode, message);
                BackgroundTasks.getInstance().runOnUiThread(() -> {
                    if (callback != null) {
                        callback.onError(message);
                    }
                });
            }
        });
    }

    @Override
    public void modifyPrice(Activity activity, String id, String profitPrice) {
        ShopModifyPriceFragment.startActivity(activity, id, profitPrice);
    }

    /**
     * Shows the pre-order pay popup. A null bean counts as failure: both callback forms get false
     * and no popup opens. The popup's payNo is forwarded to the two-argument onResult.
     */
    private void checkOrder(Context context, String chatId, PreOrderBean orderBean, PayCallback callback) {
        if (orderBean == null) {
            if (callback != null) {
                callback.onResult(false);
                callback.onResult(false, "");
            }
            return;
        }
        ShopPreOrderPayPopup.showPopup(context, orderBean, new ShopPreOrderPayPopup.Callback() {
            @Override
            public void onResult(boolean isSuccess, String payNo) {
                if (callback != null) {
                    callback.onResult(isSuccess);
                    callback.onResult(isSuccess, payNo);
                }
                MsgEvent.create("shop_event_output_detail").post();
                if (isSuccess && !TextUtils.isEmpty(chatId)) {
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Shows the pay popup for an existing order. Unlike the pre-order overload, a null bean
     * returns without calling the callback, and so does a positive status after its toast.
     */
    private void checkOrder(Context context, String chatId, OrderBean orderBean, PayCallback callback) {
        if (orderBean == null) {
            return;
        }
        // Only a status of 0 or below proceeds to payment; for example, status 1 toasts
        // getStatusEx() and shows no popup.
        if (orderBean.getStatus() > 0) {
            ToastUtils.show(orderBean.getStatusEx());
            return;
        }
        ShopOrderPayPopup.showPopup(context, orderBean.getTransactionId(), new ShopOrderPayPopup.Callback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (callback != null) {
                    callback.onResult(isSuccess);
                    callback.onResult(isSuccess, "");
                }
                // Posted on success and on failure alike; the list event further down is posted
                // only on success.
                MsgEvent.create("shop_event_output_detail").post();
                if (isSuccess && !TextUtils.isEmpty(chatId)) {
                    // Sent only when payment succeeded and a chat id was given.
                    CustomResellingTradeMessage resellingTradeMessage =
                            OutputHelper.create().covertResellingTradeMessage(orderBean, 4);
                    TUIChatMessageHelper.sendResellingTradeMessage(chatId, resellingTradeMessage);
                }
                if (isSuccess) {
                    // The comment screen needs an Activity and a chat id; other contexts still get
                    // the list event.
                    if (context instanceof Activity && !TextUtils.isEmpty(chatId)) {
                        OrderCommentFragment.launch(((Activity) context), orderBean.getTransactionId());
                    }
                    MsgEvent.create("shop_event_output_list").post();
                }
            }

            @Override
            public void onDismiss() {

            }
        });
    }
}
