/*
 * Shows a bottom sheet that charges an already created order through WeChat Pay or Alipay.
 * onCreate() wires the views, picks the default method from base data and fills prices from order.
 * startPay() asks OrderRepository for payment parameters and hands them to the matching SDK
 * helper. While the sheet is showing, an app-wide lifecycle callback refetches the order by
 * orderId each time any activity resumes. Every success path goes through setPaid(), and
 * onDismiss() asks the server to close the transaction while paid is still false.
 */
package com.brirelio.shopmodule.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;

import app.core.AppContextHolder;
import app.core.DensityUtils;
import app.core.EventTracker;
import app.core.GsonProvider;
import app.core.MoneyFormatter;
import app.core.OrderRepository;
import app.core.PayHelper2;
import app.core.PayListener;
import app.core.PriceFormatter;
import app.core.SingleClick;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.VerticalImageSpan;

import com.brirelio.baselib.utils.DecodeUtils;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.math.BigDecimal;

/**
 * Bottom popup that pays an existing order by WeChat or Alipay. The result listener hears at most
 * one outcome, and onDismiss() makes sure a listener that has not heard one yet gets the current paid
 * flag.
 */
public class ShopOtherPayPopup extends BottomPopupView {

    public AppCompatButton payButton;
    public TextView payMethodText;
    /**
     * Default until loadDefaultPayMethod() or the picker changes it; startPay() turns it into the
     * numeric code it branches on.
     */
    public PayType payType = PayType.WECHAT;
    public TextView priceText;
    public TextView priceDescText;
    /**
     * Used by loadOrder() only when non-empty, and passed as is to closeTransaction when an unpaid
     * popup is dismissed.
     */
    public String orderId;
    /**
     * Null when the constructor's context is not a LifecycleOwner; canPay() and onDismiss() check
     * for that.
     */
    public OrderRepository presenter;
    /**
     * Set by the caller before showing and replaced by each successful loadOrder(); startPay()
     * reads its transaction id, bindOrder() its price and status.
     */
    public OrderBean order;

    /**
     * 是否已完成支付
     */
    public boolean paid = false;

    public interface PayResultListener {
        void onPayFinished(boolean success);
    }

    /**
     * setPaid() clears this after its first call, so it must be set before the popup can report.
     */
    public PayResultListener resultListener;

    /**
     * Registered in beforeShow() and unregistered in onDismiss(); of all the hooks, only the
     * resume hook acts.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // Fires for any activity in the app, including the host when the user comes back to
            // it, so the order may be refetched several times per show.
            loadOrder();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    public ShopOtherPayPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            // Built from the host's lifecycle owner; any other kind of context leaves presenter
            // null.
            presenter = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_other_pay;
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
        // Registered before each show and removed in onDismiss(), so resume checks run only while
        // the popup is up.
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onPayClicked(View view) {
        startPay();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayClicked(v);
            }
        });

        LinearLayout container = findViewById(R.id.ll_container);
        priceText = findViewById(R.id.tv_price);
        priceDescText = findViewById(R.id.tv_price_desc);
        payButton = findViewById(R.id.btn_pay);
        payButton.setEnabled(true);
        payMethodText = findViewById(R.id.tv_pay_method);

        // The listener keeps a reference to this popup so that the picker's choice comes back
        // through setPayMethod().
        payMethodText.setOnClickListener(new PayMethodClickListener(this));

        // bindOrder does nothing unless order is set before onCreate() runs. A status-2 order stops there
        // as paid, and the price views are never filled.
        loadDefaultPayMethod();
        bindOrder();
    }

    /**
     * 加载支付方式
     */
    public final void loadDefaultPayMethod() {
        // The result arrives in a callback: code "1" selects WeChat, "2" Alipay, and any other
        // value keeps the current payType and leaves payMethodText unchanged.
        BaseDataManager.INSTANCE.getBaseData(null, baseData -> {
            String payMethod = BaseDataManager.INSTANCE.getFirstPayMethod();
            if (TextUtils.equals("1", payMethod)) {
                setPayMethod(PayType.WECHAT);
            } else if (TextUtils.equals("2", payMethod)) {
                setPayMethod(PayType.ALI);
            }
        });
    }

    /**
     * Also called from the pay method picker. It needs payMethodText, so it only works after onCreate()
     * has assigned it.
     */
    void setPayMethod(PayType payType) {
        this.payType = payType;
        payMethodText.setText(buildPayMethodText(payType));
    }

    /**
     * 绑定数据
     */
    public final void bindOrder() {
        OrderBean order = this.order;
        if (order == null) {
            return;
        }

        // A tracking event is sent only when the order has an activity, and it carries that
        // activity's id.
        if (order.getActivity() != null){
            PriceFormatter.trackEvent("payment_index",
                    "payment_index", "payment_window", "show",
                    order.getActivity().getActivityId());
        }

        if (order.getStatus() == 2) {
            // 已经支付了
            setPaid(true);
            dismiss();
            return;
        }

        // The original price goes through BigDecimal and MoneyFormatter, and the result is shown
        // after a ¥ sign; buildPriceText() formats the same value.
        String origin = MoneyFormatter.format(BigDecimal.valueOf(order.getOriginPrice()));
        String price = String.format("¥%s", origin);
        priceText.setText(price);

        priceDescText.setText(buildPriceText());
    }

    public final CharSequence buildPayMethodText(PayType payType) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String payMethod = payType == PayType.WECHAT ? "微信支付" : "支付宝支付";
        int resId = payType == PayType.WECHAT ? R.drawable.base_ic_pay_sm_wechat : R.drawable.base_ic_pay_sm_alipay;
        String text = String.format("优先使用#%s，更换支付方式", payMethod);
        sb.append(text);
        // The template puts '#' right after a four-character prefix, so index is 4 and the icon
        // span covers [4, 5), drawn in place of that one character.
        int index = text.indexOf("#");
        // Icon size for the span: 3dp converted to pixels for the current screen density.
        int size = DensityUtils.dpToPx(3.0F);
        // "#" 占位处替换为支付方式图标
        VerticalImageSpan imageSpan = new VerticalImageSpan(getContext(), resId, 4, size, size);
        sb.setSpan(imageSpan, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public final SpannableStringBuilder buildPriceText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A null order still renders, with a total built from 0.0.
        String origin = MoneyFormatter.format(BigDecimal.valueOf(order == null ? 0.0 : order.getOriginPrice()));
        String text = String.format("共计¥%s", origin);
        sb.append(text);
        // lastIndexOf finds the amount at the end of the text: with origin "12.50" the text is
        // "共计¥12.50", start is 3 and end is 8, so only the number gets the 20sp bold spans.
        int start = text.lastIndexOf(origin);
        int end = start + origin.length();
        int size = DensityUtils.spToPx(20.0F);
        sb.setSpan(new AbsoluteSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public final void startPay() {

        // Without an order nothing is sent, so the caller must set order first or wait for
        // loadOrder() to fill it.
        if (order == null) {
            return;
        }
        // Only codes 1 and 2 lead to a payment below; with any other code the success callback
        // ends without opening an SDK.
        int payInteger = PayHelper2.getPayTypeCode(payType);

        presenter.payWithMemberCard(order.getTransactionId(), null, payInteger, new TypedResponseCallback<PayOrderBean>(PayOrderBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Errors only show a toast; paid stays false, so a later dismiss asks the server
                // to close the transaction.
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(PageResponse<PayOrderBean> resp) {
                super.onSuccess(resp);

                PayOrderBean r = resp.getData();
                if (r == null) {
                    return;
                }

                // Status 2 is the value this class treats as paid in every path; in that case no
                // SDK is opened.
                if (r.getTransaction().getStatus() == 2) {
                    //已经支付
                    setPaid(true);
                    dismiss();
                    return;
                }

                if (payInteger == 1) {
                    EventTracker.track("gift", "flower", "008",1,"wechat","\u00a5",true,1);
                    // 微信支付
                    String wechatPayObj = "";
                    try {
                        wechatPayObj = DecodeUtils.decode(r.getWechatPayObj());
                    } catch (Exception e) {
                    }
                    // The decoded JSON is parsed by Gson into WechatPayModel and handed to the
                    // WeChat API; only onSuccess marks the popup paid, while error and cancel just
                    // show toasts and keep it open.
                    PayHelper2.initWechatApi(getContext())
                            .pay(GsonProvider.getGson().fromJson(wechatPayObj, WechatPayModel.class), new PayListener() {
                                @Override
                                public void onSuccess() {
                                    setPaid(true);
                                    dismiss();
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    ToastUtils.show("微信："+errMsg);
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtils.show("微信取消");
                                }
                            });
                } else if (payInteger == 2) {
                    // This branch casts the popup's context to Activity for the Alipay request;
                    // its error and cancel callbacks do nothing, leaving the popup open.
                    EventTracker.track("gift", "flower", "008",1,"alipay","\u00a5",true,1);
                    // 支付宝支付
                    PayHelper2.createRequest()
                            .pay((Activity) getContext(), resp.getData().getAlipayOrderString(),
                                    new PayListener() {
                                        @Override
                                        public void onSuccess() {
                                            setPaid(true);
                                            dismiss();
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                }
            }

        });
    }

    public final void loadOrder() {
        if (!canPay()) {
            return;
        }

        // Refreshes order from the server; a status-2 result reports paid and closes the popup,
        // while other statuses only replace order for the next startPay().
        presenter.getTransaction(orderId, new TypedResponseCallback<OrderBean>(OrderBean.class) {

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> resp) {
                super.onSuccess(resp);
                order = resp.getData();
                if (order == null) {
                    return;
                }
                if (order.getStatus() == 2) {
                    // 已经支付了
                    setPaid(true);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Unregistering first stops resume events from refetching the order once the popup is
        // gone.
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        // An unpaid dismissal asks the server to close orderId's transaction; the reply is parsed
        // as a String and not used further.
        if (!paid && presenter != null) {
            presenter.closeTransaction(orderId, "", new TypedResponseCallback<>(String.class));
        }

        // For example, tapping the close icon before paying calls the listener with false, unless
        // an earlier path already consumed it.
        setPaid(paid);
    }

    public final boolean canPay() {
        return presenter != null
                && !TextUtils.isEmpty(orderId);
    }

    /**
     * Being synchronized and clearing the listener means it fires only once, even when a payment
     * callback, the resume check and onDismiss() all report.
     */
    public final synchronized void setPaid(boolean paid) {
        this.paid = paid;
        if (resultListener != null) {
            resultListener.onPayFinished(paid);
            resultListener = null;
        }
    }

    /**
     * Static nested listener that holds the popup explicitly and opens the shared pay-method
     * picker, preselected with the popup's current payType.
     */
    public static class PayMethodClickListener implements View.OnClickListener {

        private final ShopOtherPayPopup popup;

        public PayMethodClickListener(ShopOtherPayPopup popup) {
            this.popup = popup;
        }

        @Override
        @SingleClick
        public void onClick(View v) {
            showPayMethodPicker(this, v);
        }

        private void onPayMethodSelected(PayType currentPayType) {
            popup.setPayMethod(currentPayType);
        }

        /**
         * The picker's callback sends the chosen type to setPayMethod(), which updates both
         * payType and the label.
         */
        private static void showPayMethodPicker(PayMethodClickListener listener, View view) {
            OrderPayMethodPopup.show(listener.popup.getContext(), listener.popup.payType,
                    payType -> listener.onPayMethodSelected(payType));
        }
    }
}
