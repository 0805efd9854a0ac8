/*
 * Bottom popup that sells the monthly VIP membership: it shows the price and a pay-method row, and
 * its pay button orders through UserApi and then pays with Alipay through PayHelper2. Results
 * reach the caller's PayCallback through notifyResult, which reports once and then drops the
 * callback. onDismiss reports the stored paid flag only if nothing was reported yet. So a
 * successful payment is reported as true before dismissal, while closing, cancelling or a payment
 * error is reported as false at dismissal. PayMethodClickListener writes the row back through
 * setPayMethodOf.
 */
package com.brirelio.usermodule.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.core.DensityUtils;
import app.core.MoneyFormatter;
import app.core.PayHelper2;
import app.core.PayListener;
import app.core.PopupConfig;
import app.core.ThemeHelper;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.UserApi;
import app.core.UserInfoManager;
import app.core.VerticalImageSpan;

import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.usermodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.math.BigDecimal;

public class VipPayPopup extends BottomPopupView {

    /**
     * onPayResult reaches the caller at most once per callback, because notifyResult clears the
     * callback after the first call. onDismiss is delivered only if no result was reported before
     * dismissal.
     */
    public interface PayCallback {
        void onPayResult(boolean success, String transactionId);
        void onDismiss();
    }

    /**
     * Starts as WECHAT, but onCreate() switches it to ALI through selectDefaultPayMethod, and
     * requestAlipayPayment sets ALI again before ordering.
     */
    public PayType payType = PayType.WECHAT;
    public PayCallback callback;
    public TextView payMethodView;
    /**
     * Set only when the constructing context is a LifecycleOwner, and requestAlipayPayment depends
     * on it.
     */
    public UserApi lifecycleHelper;
    /**
     * Filled from the order response before payment, so every result reported after that point
     * carries it, including the false reported at dismissal.
     */
    public String transactionId;
    /**
     * Last value passed to notifyResult. onDismiss() reports it again, so a close with no result reports
     * false.
     */
    public boolean paid = false;

    public VipPayPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            lifecycleHelper = UserApi.createWithOwner((LifecycleOwner) context);
        }
    }

    /**
     * Sets the callback first, then shows the popup with a shadow and the theme's max width, and
     * returns it so the caller can dismiss it later.
     */
    public static VipPayPopup show(Context context, PayCallback callback) {
        VipPayPopup popup = new VipPayPopup(context);
        popup.setCallback(callback);
        new PopupConfig.Builder(context)
                .setHasShadow(true)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_popup_vip_pay;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        
        // 支付按钮
        findViewById(R.id.btn_pay).setOnClickListener(this::onPayClick);
        
        // 价格
        TextView priceView = findViewById(R.id.tv_price);
        // The monthly price is read once when the view is created and is not refreshed while the
        // popup is open.
        priceView.setText(MoneyFormatter.format(BigDecimal.valueOf(UserInfoManager.getInstance().getVipMonthlyPrice2())));
        
        // 支付方式选择
        payMethodView = findViewById(R.id.tv_pay_method);
        // payMethodView must be bound before the default method is applied below, since
        // setPayMethod writes the label into it.
        payMethodView.setOnClickListener(new PayMethodClickListener(this));
        
        // 默认使用支付宝支付
        selectDefaultPayMethod();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // After a reported result the callback is already null, so both this call and the report
        // below do nothing. Otherwise the caller sees onDismiss first, then onPayResult with the
        // stored paid value.
        if (callback != null) {
            callback.onDismiss();
        }
        notifyResult(paid);
    }

    /**
     * Keeps payType and the row text in step. It needs payMethodView, so it must not run before
     * onCreate.
     */
    private void setPayMethod(PayType payType) {
        this.payType = payType;
        payMethodView.setText(buildPayMethodText(payType));
    }

    public static void setPayMethodOf(VipPayPopup popup, PayType payType) {
        popup.setPayMethod(payType);
    }

    /**
     * Builds the row text with a '#' placeholder and covers that one character with the pay icon.
     * For WECHAT the text is 优先使用#微信支付，更换支付方式, where '#' sits at index 4, so the span covers 4 to
     * 5. Any type other than WECHAT gets the Alipay name and icon.
     */
    public final CharSequence buildPayMethodText(PayType payType) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String methodName = payType == PayType.WECHAT ? "微信支付" : "支付宝支付";
        int iconRes = payType == PayType.WECHAT ? 
                      R.drawable.base_ic_pay_sm_wechat : 
                      R.drawable.base_ic_pay_sm_alipay;
        String text = String.format("优先使用#%s，更换支付方式", methodName);
        builder.append(text);
        int start = text.indexOf("#");
        int end = start + 1;
        // 创建支付方式图标的 span
        VerticalImageSpan imageSpan = new VerticalImageSpan(
                getContext(),
                iconRes,
                4,
                DensityUtils.dpToPx(3.0F),
                DensityUtils.dpToPx(3.0F)
        );
        // 将图标设置到 # 所在的位置
        builder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public final void selectDefaultPayMethod() {
        // 默认使用支付宝支付
        setPayMethod(PayType.ALI);
    }
    
    /**
     * Stores result in paid before the null check so onDismiss can report it again. It then calls
     * onPayResult and clears callback, so later calls only update paid.
     */
    public final void notifyResult(boolean result) {
        paid = result;
        if (callback != null) {
            callback.onPayResult(result, transactionId);
            callback = null;
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onPayClick(View v) {
        // 使用支付宝支付
        requestAlipayPayment();
    }

    /**
     * Shows a loading dialog and requests a VIP order through becomeVip, then either finishes at
     * once or hands the Alipay order string to PayHelper2. Both server callbacks dismiss the
     * loading dialog before anything else.
     */
    public final void requestAlipayPayment() {
        payType = PayType.ALI;
        WaitLoadingHelper.instance.showLoading(getContext(), "", true);
        lifecycleHelper.becomeVip(new TypedResponseCallback<PayOrderBean>(PayOrderBean.class) {
            @Override
            public void onFailure(int code, String message) {
                // A server failure only shows the message. The popup stays open and nothing is
                // reported, so the user can tap pay again.
                super.onFailure(code, message);
                WaitLoadingHelper.instance.dismiss();
                ToastUtils.show(message);
            }

            @Override
            public void onSuccess(PageResponse<PayOrderBean> response) {
                super.onSuccess(response);
                WaitLoadingHelper.instance.dismiss();
                PayOrderBean data = response.getData();
                // A null payload is reported as false before dismiss() is called.
                if (data == null) {
                    notifyResult(false);
                    VipPayPopup.this.dismiss();
                    return;
                }
                OrderBean transaction = data.getTransaction();
                // Stored before the status check so both the early finish and the Alipay outcomes
                // carry this ID.
                VipPayPopup.this.transactionId = transaction.getTransactionId();

                if (transaction.getStatus() == 2) {
                    // 已经支付成功过了, 关闭弹框
                    notifyResult(true);
                    VipPayPopup.this.dismiss();
                    return;
                }

                // PayHelper2 is given the popup's context cast to Activity, so this step needs the
                // popup to be shown from an Activity.
                PayHelper2.createRequest().pay((Activity) VipPayPopup.this.getContext(), response.getData().getAlipayOrderString(), new PayListener() {
                    @Override
                    public void onCancel() {
                        // Cancel reports nothing itself. Dismissal then reports paid, which is
                        // false here.
                        VipPayPopup.this.dismiss();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // 支付失败, 关闭弹框
                        VipPayPopup.this.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        // Reports true before dismiss, so onDismiss finds the callback cleared and
                        // does not report again.
                        notifyResult(true);
                        VipPayPopup.this.dismiss();
                    }
                });
            }
        });
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
