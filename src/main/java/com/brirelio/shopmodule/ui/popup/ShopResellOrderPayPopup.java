/*
 * Bottom popup that loads a resale order by orderNo, shows its price less any member-card
 * discount, lets the user choose WeChat or Alipay and accept the purchase agreement, and then
 * pays. onCreate binds the views and starts two asynchronous loads: the default pay method from
 * BaseDataManager, and the order from OrderRepository, whose result goes to updateOrderInfo. pay
 * sends the order and the chosen card to the server. Unless the returned order is already settled,
 * it passes the payload to PayHelper2's WeChat or Alipay request. Each path that sees status 2 or
 * an SDK success calls notifyResult(true) and then dismisses, and onDismiss closes an unpaid order
 * and reports the result at most once.
 */
package com.brirelio.shopmodule.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;

import app.core.ActionCallback;
import app.core.ApiCallback;
import app.core.AppContext;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.DensityUtils;
import app.core.EventTracker;
import app.core.GsonProvider;
import app.core.JoinPointFactory;
import app.core.MainHandler;
import app.core.MoneyFormatter;
import app.core.OrderRepository;
import app.core.PayHelper2;
import app.core.PayListener;
import app.core.PriceFormatter;
import app.core.ShopResellOrderPayAction;
import app.core.ToastUtils;
import app.core.VerticalImageSpan;

import com.brirelio.baselib.utils.DecodeUtils;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * 转售订单支付弹窗。
 */
public class ShopResellOrderPayPopup extends BottomPopupView {

    /**
     * Assigned in onCreate; AgreementClickableSpan reads its height to size the agreement web
     * popup.
     */
    public LinearLayout container;
    public TextView priceText;
    public TextView priceDescText;
    public ImageView checkView;
    public TextView agreementText;
    public TextView payMethodText;
    public TextView memberCardText;
    public AppCompatButton payButton;
    /**
     * Number of member cards the order can use, copied from the order in updateOrderInfo and shown
     * only while no card is attached.
     */
    public int couponCount;
    /**
     * Card already attached to the order, or null. Its discount is subtracted from the total and
     * its id is sent with pay.
     */
    public YfsCardBean memberCard;

    /**
     * Must be set before onCreate runs, because the order is fetched there and an empty value
     * makes both order queries return early.
     */
    public String orderNo;
    public OrderBean order;
    /**
     * Null when the context is not a LifecycleOwner; getOrderInfo and checkOrderStatus then return
     * early, and onDismiss skips closing the order.
     */
    public OrderRepository presenter;
    /**
     * Called at most once, because notifyResult clears it after the first delivery.
     */
    public ShopResellOrderPayPopup.ResultListener resultListener;
    /**
     * Stays WECHAT until the base data or the pay-method popup chooses another type.
     */
    public PayType payType = PayType.WECHAT;
    /**
     * Written only through notifyResult; onDismiss reads it to decide whether to close the order.
     */
    public boolean paid = false;
    /**
     * Registered on the application in onCreate and removed in onDismiss; only the resume event
     * does anything.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            // When any activity in the app resumes, the order is queried again, so a status of 2
            // reached in the meantime completes and closes the popup.
            checkOrderStatus();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    public ShopResellOrderPayPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            // The repository is tied to the context's lifecycle; without a LifecycleOwner no order
            // requests are made.
            presenter = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void applyDefaultPayMethod(BaseDataBean data) {
        String defaultMethod = BaseDataManager.INSTANCE.getFirstPayMethod();
        // "1" selects WeChat and "2" selects Alipay. Any other value, null included, keeps payType
        // and leaves payMethodText untouched.
        if (TextUtils.equals("1", defaultMethod)) {
            setPayMethod(PayType.WECHAT);
        } else if (TextUtils.equals("2", defaultMethod)) {
            setPayMethod(PayType.ALI);
        }
    }

    public interface ResultListener {
        void onResult(boolean paid);
    }

    public final boolean isOrderRequestable() {
        // True only when there is a presenter and a non-empty order number.
        return presenter != null && !TextUtils.isEmpty(orderNo);
    }

    private void getOrderInfo() {
        if (!isOrderRequestable()) {
            return;
        }

        // Errors get only ApiCallback's default handling. On success the response replaces order
        // and the views refresh; updateOrderInfo ignores a null order.
        presenter.getTransaction(orderNo, new ApiCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> pageResponse) {
                super.onSuccess(pageResponse);
                order = pageResponse.getData();
                updateOrderInfo();
            }
        });
    }

    private void onPayClick(View v) {
        pay();
    }

    private void onMemberCardClick(View v) {
        // Posts a DelayedDismissTask to the main handler to run 30 ms later, instead of acting
        // inside the click.
        MainHandler.get().postDelayed(new DelayedDismissTask(this), 30L);
    }

    private void onCheckClick(View v) {
        checkView.setSelected(!checkView.isSelected());
        // The pay button's enabled state follows the agreement check, so unchecking disables
        // paying; pay also checks the flag again.
        payButton.setEnabled(checkView.isSelected());
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_resell_order_pay;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_pay).setOnClickListener(this::onPayClick);
        // The container must be found before setupAgreementText attaches the span that reads it.
        container = findViewById(R.id.ll_container);

        priceText = findViewById(R.id.tv_price);
        priceDescText = findViewById(R.id.tv_price_desc);
        memberCardText = findViewById(R.id.tv_member_card);
        findViewById(R.id.fl_member_card).setOnClickListener(this::onMemberCardClick);

        payButton = findViewById(R.id.btn_pay);
        checkView = findViewById(R.id.check_view);
        checkView.setOnClickListener(this::onCheckClick);
        // The agreement starts accepted, so the pay button starts enabled.
        checkView.setSelected(true);
        payButton.setEnabled(true);
        agreementText = findViewById(R.id.tv_agreement);
        // 使TextView里面的ClickableSpan点击事件生效
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        // 去除点击后的背景色
        agreementText.setHighlightColor(android.graphics.Color.TRANSPARENT);
        setupAgreementText();

        // Found before loadDefaultPayMethod, whose callback writes the label through setPayMethod.
        payMethodText = findViewById(R.id.tv_pay_method);
        payMethodText.setOnClickListener(new PayMethodClickListener(this));
        loadDefaultPayMethod();
        // The order is fetched only after every view its callback updates has been bound.
        getOrderInfo();
        // Removed again in onDismiss.
        AppContext.get().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void setupAgreementText() {
        if (agreementText.getText() == null) {
            return;
        }

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        String content = agreementText.getText().toString();
        // For a text of 10 characters the span covers indexes 2 to 9. With fewer than two
        // characters setSpan fails, because the start would pass the end.
        stringBuilder.append(content);

        // 开头两个字符不可点击，其余文字点击后打开协议
        stringBuilder.setSpan(new AgreementClickableSpan(this),
                2, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span only becomes clickable once this spannable text is set and LinkMovementMethod
        // from onCreate is in place.
        agreementText.setText(stringBuilder);
    }

    public final void loadDefaultPayMethod() {
        // The callback may arrive after onCreate returns, and it changes the label only when the
        // base data names a known method.
        BaseDataManager
                .INSTANCE
                .getBaseData(null, this::applyDefaultPayMethod);
    }

    public final void updateOrderInfo() {
        if (order == null) {
            return;
        }
        if (order.getActivity() != null) {
            // The popup display is tracked only for orders that carry an activity.
            PriceFormatter.track("payment_index", "payment_index", "payment_window", "show", order.getActivity().getActivityId());
        }
        // An order already in status 2 is reported as paid and the popup closes without showing
        // prices.
        if (order.getStatus() == 2) {
            notifyResult(true);
            dismiss();
        } else {
            // The card fields are copied first because updateMemberCardView reads them.
            couponCount = order.getAvailableMemberCardAmount();
            memberCard = order.getMemberCard();
            String price = String.format("¥%s", MoneyFormatter.format(BigDecimal.valueOf(order.getOriginPrice())));
            priceText.setText(price);
            updateMemberCardView();
        }

    }

    public final void updateMemberCardView() {
        // Three states: with no card and couponCount above 0, a white count badge; with no card
        // and none usable, grey text; with a card attached, the red discount.
        if (memberCard == null) {
            if (couponCount > 0) {
                memberCardText.setText(String.format("%d张可用", couponCount));
                memberCardText.setTextColor(Color.parseColor("#FFFFFF"));
                memberCardText.setTextSize(12);
                memberCardText.setBackgroundResource(R.drawable.shop_bg_coupon_selector);
            } else {
                memberCardText.setText("暂无可用");
                memberCardText.setTextColor(Color.parseColor("#999999"));
                memberCardText.setTextSize(14);
                memberCardText.setBackgroundResource(R.color.transparent);
            }
        } else {
            memberCardText.setText(buildCouponText());
            memberCardText.setTextColor(Color.parseColor("#FF4B26"));
            memberCardText.setTextSize(14);
            memberCardText.setBackgroundResource(R.color.transparent);
        }

        // The total is rebuilt on every refresh of the card view, because it depends on the card
        // discount.
        priceDescText.setText(buildPriceText());
    }

    public final SpannableStringBuilder buildPriceText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Total = origin price − card discount, both converted with BigDecimal.valueOf. For
        // example, origin 100 and discount 20 give 80, which MoneyFormatter then formats. Without
        // a card or an order, the missing value counts as 0.
        double discount = memberCard == null ? 0 : memberCard.getDiscount();
        BigDecimal cardPrice = BigDecimal.valueOf(discount);
        BigDecimal originPrice = BigDecimal.valueOf(order == null ? 0 : order.getOriginPrice());
        String cardPriceStr = "¥" + MoneyFormatter.format(cardPrice);
        String remainFormatPrice = MoneyFormatter.format(originPrice.subtract(cardPrice));
        String content = String.format("共计¥%s", remainFormatPrice);

        int textColorStartIndex = content.indexOf(cardPriceStr);
        int textColorStopIndex = textColorStartIndex + cardPriceStr.length();
        spannableStringBuilder.append(content);

        // The content always starts with the three characters 共计¥ and ends with the amount, so
        // lastIndexOf finds the amount at index 3. The size and bold spans then run from 3 to the
        // end.
        int amountStartIndex = content.lastIndexOf(remainFormatPrice);
        int amountStopIndex = amountStartIndex + remainFormatPrice.length();

        // 设置金额字体大小和加粗。
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(20)),
                amountStartIndex, amountStopIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                amountStartIndex, amountStopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public final CharSequence buildCouponText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Called only from the card branch of updateMemberCardView, so memberCard is non-null
        // here.
        BigDecimal cardPrice = BigDecimal.valueOf(memberCard.getDiscount());
        String content = String.format("#-¥%s", MoneyFormatter.format(cardPrice));

        // 用优惠图标替换开头的#，第三个参数为对齐方式
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(getContext(),
                R.drawable.shop_ic_coupon_prefix_text,
                4,
                0,
                DensityUtils.dpToPx(5));
        spannableStringBuilder.append(content);
        // # is the first character, so the icon span covers index 0 to 1, and the text reads:
        // icon, minus sign, amount.
        int textColorStartIndex = content.indexOf("#");
        int textColorStopIndex = textColorStartIndex + 1;
        spannableStringBuilder.setSpan(verticalImageSpan, textColorStartIndex, textColorStopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Unregistered first so that activity resumes no longer trigger order queries after
        // dismissal.
        AppContext.get().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // After a successful payment paid is already true, so the order stays open. Otherwise it
        // is closed on the server with only default callback handling.
        if (!paid && presenter != null) {
            presenter.closeTransaction(orderNo, "", new ApiCallback<>(String.class));
        }
        // If a result was already delivered, the listener is null and this call only stores paid
        // again.
        notifyResult(paid);
    }

    public final void pay() {
        // Paying needs a loaded order and an accepted agreement; otherwise it returns early.
        if (order == null) {
            return;
        }

        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }

        if (order.getActivity() != null) {
            PriceFormatter.track("payment_index", "third_payment", "payment_button", "click", order.getActivity().getActivityId());
        }

        // The code is computed once here; in the callback, 1 leads to WeChat and 2 to Alipay. With
        // any other code, a pending order triggers no further action.
        int payCode = PayHelper2.getPayTypeCode(payType);

        // A null card id is sent when no card is attached.
        String selectedMemberCardId = memberCard == null ? null : memberCard.getMemberCardId();
        presenter.payWithMemberCard(order.getTransactionId(), selectedMemberCardId, payCode, new ApiCallback<PayOrderBean>(PayOrderBean.class) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<PayOrderBean> pageResponse) {
                super.onSuccess(pageResponse);

                PayOrderBean payOrder = pageResponse.getData();
                // A response without data ends the attempt with no feedback.
                if (payOrder == null) {
                    return;
                }

                // A returned transaction already in status 2 completes without calling any pay
                // SDK.
                if (payOrder.getTransaction().getStatus() == 2) {
                    notifyResult(true);
                    dismiss();
                } else {
                    if (payCode == 1) {
                        EventTracker.track("gift", "flower", "008", 1, "wechat", "¥", true, 1);
                        String wechatPayObj = "";
                        try {
                            // The WeChat payload is decoded with DecodeUtils, and Gson below
                            // parses the result into a WechatPayModel.
                            wechatPayObj = DecodeUtils.decode(payOrder.getWechatPayObj());
                        } catch (Exception e) {
                        }
                        PayHelper2
                                .initWechatApi(getContext())
                                .pay(GsonProvider.getGson().fromJson(wechatPayObj, WechatPayModel.class), new PayListener() {
                                    @Override
                                    public void onSuccess() {
                                        notifyResult(true);
                                        dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        // Cancel and error only show a toast and keep the popup
                                        // open, so the user can pay again.
                                        ToastUtils.show("微信取消");
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                        ToastUtils.show("微信：" + msg);
                                    }
                                });
                    } else if (payCode == 2) {
                        EventTracker.track("gift", "flower", "008", 1, "alipay", "¥", true, 1);
                        PayHelper2
                                .createRequest()
                                .pay((Activity) getContext(), pageResponse.getData().getAlipayOrderString(), new PayListener() {

                                    @Override
                                    public void onSuccess() {
                                        notifyResult(true);
                                        dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(int errorCode, String msg) {
                                    }
                                });
                    }
                }
            }
        });
    }

    void setPayMethod(PayType payType) {
        // Package-private; used by applyDefaultPayMethod and PayMethodClickListener, and it needs
        // payMethodText already bound in onCreate.
        this.payType = payType;
        payMethodText.setText(buildPayMethodText(payType));
    }

    public final CharSequence buildPayMethodText(PayType payType) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Any type other than WECHAT is shown with the Alipay name and icon.
        String payTypeName = payType == PayType.WECHAT ? "微信支付" : "支付宝支付";
        int payTypeIcon = payType == PayType.WECHAT ? R.drawable.base_ic_pay_sm_wechat :
                R.drawable.base_ic_pay_sm_alipay;
        String content = String.format("优先使用#%s，更换支付方式", payTypeName);
        spannableStringBuilder.append(content);
        // 优先使用 is four characters, so # is at index 4 and the icon span covers 4 to 5.
        int textColorStartIndex = content.indexOf("#");
        int textColorStopIndex = textColorStartIndex + 1;

        // 用支付方式图标替换#，第三个参数为对齐方式
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(getContext(),
                payTypeIcon,
                4,
                DensityUtils.dpToPx(3),
                DensityUtils.dpToPx(3));
        spannableStringBuilder.setSpan(verticalImageSpan, textColorStartIndex, textColorStopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public final synchronized void notifyResult(boolean paidSuccess) {
        // Synchronized so that only one caller gets to deliver to the listener. Clearing it after
        // the first call means later calls, such as onDismiss after a success, only update paid.
        paid = paidSuccess;
        if (resultListener != null) {
            resultListener.onResult(paid);
            resultListener = null;
        }
    }

    public final void checkOrderStatus() {
        if (!isOrderRequestable()) {
            return;
        }

        // Unlike getOrderInfo, this reacts only to status 2 and does not refresh the views; a null
        // response clears order and stops.
        presenter.getTransaction(orderNo, new ApiCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> pageResponse) {
                super.onSuccess(pageResponse);
                order = pageResponse.getData();
                if (order == null) {
                    return;
                }

                if (order.getStatus() == 2) {
                    notifyResult(true);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
    }

    /**
     * Click handler for the pay-method label, sent through AspectWeaver the same way as
     * AgreementClickableSpan.
     */
    public static class PayMethodClickListener implements View.OnClickListener {
        public static ActionCallback.StaticInfo staticPart = null;
        public static Annotation markerAnnotation;
        public final ShopResellOrderPayPopup popup;

        public PayMethodClickListener(ShopResellOrderPayPopup popup) {
            this.popup = popup;
        }

        @Override
        @CallbackMarker
        public void onClick(View click) {
            try {
                // 构造连接点并交给切面处理
                ActionCallback joinPoint = JoinPointFactory.makeJoinPointWithArg(staticPart, this, this, click);
                AspectWeaver aspect = AspectWeaver.aspectOf();
                Object[] state = {this, click, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ShopResellOrderPayAction(state).linkClosureAndJoinPoint(69648);
                Annotation marker = markerAnnotation;
                if (marker == null) {
                    marker = PayMethodClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                    markerAnnotation = marker;
                }
                // The advice decides whether the pay-method chooser opens.
                aspect.around(proceedingJoinPoint, (CallbackMarker) marker);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        public static final void pay(PayMethodClickListener listener, View view, ActionCallback joinPoint) {
            // Opens OrderPayMethodPopup with the popup's current payType; the type the user picks
            // goes back through setPayMethod.
            OrderPayMethodPopup.show(listener.popup.getContext(), listener.popup.payType, type -> listener.selectPayMethod(type));
        }

        private void selectPayMethod(PayType type) {
            popup.setPayMethod(type);
        }

        static {
            // Runs when the class loads, so staticPart is set before the first click.
            initPointcut();
        }

        public static void initPointcut() {
            JoinPointFactory factory = new JoinPointFactory("ShopResellOrderPayPopup.java", PayMethodClickListener.class);
            staticPart = factory.makeStaticPart("method-execution",
                    factory.makeMethodSignature("1", "onClick", "com.brirelio.shopmodule.ui.popup.ShopResellOrderPayPopup$3", "android.view.View", "v", "", "void"),
                    200);
        }

        // 原样抛出受检异常
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Erasure makes this cast unchecked, so the original throwable is rethrown unchanged.
            throw (T) thrown;
        }

    }
}
