/*
 * A bottom popup that shows an unpaid order and lets the user pick a member card, turn coin
 * deduction on or off, choose WeChat or Alipay, and pay. showPopup registers activity lifecycle
 * callbacks and shows the popup; onCreate finds the views, restores the agreement tick and fetches
 * the order, whose success fills the views through bindOrder and refreshCoinView.
 * buildDiscountText and getBalance recompute the amounts from order, memberCard and the coin
 * switch after each change. Paying goes through onPayConfirm, which asks for a balance
 * confirmation when coins cover the rest, and through submitPayment, which starts the third-party
 * payment. setPayFinished reports the result once to the Callback, and onDismiss closes unpaid
 * orders unless cancelOnDismiss is off.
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
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.core.ActionCallback;
import app.core.AppContextHolder;
import app.core.AppRouter;
import app.core.AspectWeaver;
import app.core.CallbackMarker;
import app.core.DensityUtils;
import app.core.DeviceIdStore;
import app.core.EventTracker;
import app.core.GsonProvider;
import app.core.ImageLoader2;
import app.core.JoinPointFactory;
import app.core.MainHandler;
import app.core.MoneyFormatter;
import app.core.OrderRepository;
import app.core.PayHelper2;
import app.core.PayListener;
import app.core.PriceFormatter;
import app.core.ShopOrderPayAction;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.VerticalImageSpan;

import com.brirelio.baselib.utils.DecodeUtils;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import io.github.telbevel.theme.ThemeUtils;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;

public class ShopOrderPayPopup extends BottomPopupView {
    public AppCompatButton payButton;
    /**
     * Null when the context is not a LifecycleOwner; isRequestReady then blocks both order
     * fetches.
     */
    public OrderRepository api;

    public TextView agreementView;
    public ImageView checkView;
    public String orderNo;
    public OrderBean order;
    /**
     * Stays WeChat until base data or the pay-method picker picks another. submitPayment turns it
     * into the code sent to the server.
     */
    public PayType payType = PayType.WECHAT;
    public TextView payMethodView;
    /**
     * Cleared by setPayFinished after its first onResult, so a result is reported at most once.
     */
    public Callback listener;
    public boolean payFinished = false;
    /**
     * bindOrder sets this to false for type 3 orders, and onDismiss then leaves their transaction
     * open.
     */
    public boolean cancelOnDismiss = true;

    public ImageView coverView;
    public TextView titleView;
    public TextView priceView;
    public TextView descView;
    public TextView priceDescTitleView;
    public TextView priceDescView;
    public TextView countView;
    public TextView memberCardView;
    public int coverWidth;
    public int coverHeight;
    /**
     * Number of usable member cards the order reports; the card row shows it when no card is
     * selected.
     */
    public int couponCount;
    public FrameLayout buyCountLayout;
    public FrameLayout memberCardLayout;
    public TextView buyNoticeView;
    /**
     * Card applied to the order; its discount is taken off before coins are counted. Null means no
     * card.
     */
    public YfsCardBean memberCard;
    public FrameLayout coinLayout;
    public TextView coinView;
    public SwitchButton coinSwitch;
    public LinearLayout container;

    /**
     * Re-fetches the order whenever an activity resumes, so a payment finished elsewhere is
     * noticed. onDismiss() unregisters it.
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

    public ShopOrderPayPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            this.api = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    /**
     * Shows the pay popup for an unpaid order; while it is open, every activity resume asks the
     * server whether the order was paid.
     */
    public static void showPopup(Context context, String transactionId, Callback callback) {
        ShopOrderPayPopup popup = new ShopOrderPayPopup(context);
        popup.orderNo = transactionId;
        popup.listener = callback;
        // Registered before showing, so any resume while the popup is open re-checks the order.
        // onDismiss unregisters it.
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(popup.lifecycleCallbacks);
        new XPopup.Builder(context).asCustom(popup).show();
    }

    // 供同包的点击处理类切换支付方式
    public static void changePayMethod(ShopOrderPayPopup popup, PayType payTypeNew) {
        popup.setPayMethod(payTypeNew);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_pay).setOnClickListener(this::onPayClick);

        container = findViewById(R.id.ll_container);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price);
        descView = findViewById(R.id.tv_desc);
        priceDescTitleView = findViewById(R.id.tv_price_desc_title);
        priceDescView = findViewById(R.id.tv_price_desc);
        countView = findViewById(R.id.tv_count);
        memberCardView = findViewById(R.id.tv_member_card);
        buyCountLayout = findViewById(R.id.fl_buy_count);
        memberCardLayout = findViewById(R.id.fl_member_card);
        coinLayout = findViewById(R.id.fl_coin_layout);
        coinView = findViewById(R.id.tv_coin);
        buyNoticeView = findViewById(R.id.tv_buy_notice);
        findViewById(R.id.fl_member_card).setOnClickListener(this::onMemberCardClick);

        payButton = findViewById(R.id.btn_pay);
        checkView = findViewById(R.id.check_view);
        checkView.setOnClickListener(this::onCheckClick);
        // The pay button starts disabled. It is enabled only while the agreement box is ticked,
        // either now from the stored choice or later through onCheckClick.
        checkView.setSelected(false);
        payButton.setEnabled(false);

        if (DeviceIdStore.isBuyAgreementChecked()) {
            checkView.setSelected(true);
            payButton.setEnabled(true);
        }

        agreementView = findViewById(R.id.tv_agreement);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        // A zero highlight colour hides the tap highlight that LinkMovementMethod would draw over
        // the link.
        agreementView.setHighlightColor(0);
        setupAgreementLink();

        payMethodView = findViewById(R.id.tv_pay_method);
        // PayMethodClickListener opens the picker and applies the choice through changePayMethod.
        payMethodView.setOnClickListener(new PayMethodClickListener(this));
        // Once base data loads, it may switch the default from WeChat to Alipay.
        loadBaseData();

        coinSwitch = findViewById(R.id.sb_user_coin);
        int switchOnColor = ThemeUtils.getColor(this.getContext(), R.attr.colorPrimary);
        int switchOffColor = ThemeUtils.getColor(this.getContext(), R.attr.theme_line_primary_color);
        coinSwitch.setColors(
                switchOnColor,
                switchOnColor,
                switchOffColor,
                switchOffColor
        );

        coinSwitch.setOnCheckedChangeListener(this::onCoinSwitchChanged);

        // Runs last, so every view bindOrder touches has already been found when the response
        // arrives.
        getOrderInfo();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Unregistered first, so a resume after dismissal no longer triggers loadOrder.
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        if (!payFinished) {
            // 如果订单未完成，则取消订单
            if (cancelOnDismiss && api != null) {
                // The close request's result is ignored; its callback only parses a String.
                api.closeTransaction(
                        orderNo,
                        "",
                        new TypedResponseCallback<>(String.class));
            }
        }

        // If a result was already reported, setPayFinished has nulled listener, and neither
        // onDismiss nor onResult fires here.
        if (listener != null) {
            listener.onDismiss();
        }

        // Reports the current payFinished to a listener that has not heard a result yet. Because
        // this comes after onDismiss, such a caller gets onDismiss first and then onResult(false).
        setPayFinished(payFinished);
    }

    private void getOrderInfo() {
        if (!isRequestReady()) {
            return;
        }

        // Only success matters here: the order is stored and bindOrder fills the views. On failure
        // the views keep their layout defaults.
        api.getTransaction(orderNo, new TypedResponseCallback<OrderBean>(OrderBean.class) {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);
                order = response.getData();
                bindOrder();
            }
        });
    }

    /**
     * Re-fetch on resume. It reacts only to status 2, marking the order paid and calling dismiss(), and
     * never rebinds views.
     */
    public final void loadOrder() {
        if (!isRequestReady()) {
            return;
        }

        api.getTransaction(orderNo, new TypedResponseCallback<OrderBean>(OrderBean.class) {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);
                // The field is overwritten before the null check. A null response therefore leaves
                // order null, and onPayConfirm and submitPayment return early after that.
                order = response.getData();
                if (order == null) {
                    return;
                }

                // 如果订单已经完成
                if (order.getStatus() == 2) {
                    setPayFinished(true);
                    ShopOrderPayPopup.this.dismiss();
                }
            }
        });
    }

    public final boolean isRequestReady() {
        // Both the repository and a non-empty order number are needed before any getTransaction
        // call.
        return api != null && !TextUtils.isEmpty(orderNo);
    }

    public final CharSequence buildCouponText() {
        // Only refreshCoinView calls this, and only when memberCard is set. The two-character
        // prefix 减¥ gets the title colour and 12 sp, and the amount after it is bold.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.format("减¥%s", MoneyFormatter.format(BigDecimal.valueOf(memberCard.getDiscount()))));
        builder.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(getContext(), R.attr.theme_text_title_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12f)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public final CharSequence buildPayMethodText(PayType payType) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = ((payType == PayType.WECHAT) ? "微信支付" : "支付宝支付");
        String textTemplate = "优先使用#%s，更换支付方式";

        int drawableRes = ((payType == PayType.WECHAT) ? R.drawable.base_ic_pay_sm_wechat : R.drawable.base_ic_pay_sm_alipay);

        String tempText = String.format(textTemplate, text);
        builder.append(tempText);

        // 用图标替换占位符 #
        int seek = tempText.indexOf("#");
        // Covers the single # before the method name, so the WeChat or Alipay icon is drawn in its
        // place with 3 dp padding on each side.
        VerticalImageSpan verticalImageSpan = new VerticalImageSpan(getContext(), drawableRes, 4, DensityUtils.dpToPx(3f), DensityUtils.dpToPx(3f));
        builder.setSpan(verticalImageSpan, seek, seek + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public final CharSequence buildPriceText(String format, OrderBean order) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Example: format 单价 ¥%s and price 12.5 give tempStr 单价 ¥ followed by the formatted
        // amount. Red and 15 sp span from where that formatted amount first appears to its end.
        String moneyStr = MoneyFormatter.format(BigDecimal.valueOf(order.getPrice()));
        String tempStr = String.format(format, moneyStr);

        builder.append(tempStr);

        int moneyIdx = tempStr.indexOf(moneyStr);
        int moneyLen = moneyStr.length();
        ForegroundColorSpan red = new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getApplication(), R.color.text_color_my_red));
        builder.setSpan(red, moneyIdx, moneyIdx + moneyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置字体大小
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(15f)), moneyIdx, moneyIdx + moneyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_order_pay;
    }

    /**
     * Returns the total-discount text and, as a side effect, sets the pay button label to the
     * amount left to pay.
     */
    public final SpannableStringBuilder buildDiscountText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (order == null) {
            return builder;
        }

        // 会员卡优惠
        BigDecimal coupon = BigDecimal.valueOf(memberCard == null ? 0 : memberCard.getDiscount());
        
        BigDecimal originPrice = BigDecimal.valueOf(order.getOriginPrice());
        // 萌币余额
        BigDecimal balance = BigDecimal.valueOf(getTotalBalance());

        BigDecimal price = BigDecimal.valueOf(0);

        // 优惠的加起来
        price = price.add(coupon);

        // 计算萌币的抵扣
        if (order.isCanUseBalance() && coinSwitch.isOn()) {
            // Example with coins on: original 50, card 10, balance 15. deductible is 40, which is
            // above the balance, so price becomes 10 + 15 = 25; coins never cover more than the
            // card leaves.
            BigDecimal deductible = originPrice.subtract(coupon);
            // 可抵扣金额，大于余额
            if (deductible.compareTo(balance) > 0) {
                price = price.add(balance);
            } else {
                price = price.add(deductible);
            }

        }

        // 是否有折扣
        boolean hasDiscount = order.getDiscount() > 0d;
        // 实际支付金额
        String priceText = MoneyFormatter.format(originPrice.subtract(price));
        // 优惠金额
        String discountText = hasDiscount ?
                "¥" + MoneyFormatter.format(price.add(BigDecimal.valueOf(order.getDiscount()))) :
                "¥" + MoneyFormatter.format(price);

        // The amount to pay is the original price minus card and coins, e.g. 50 - 25 = 25.
        // order.getDiscount() is added only to the displayed discount and never changes this
        // figure.
        payButton.setText(String.format("立即支付 ¥%s", priceText));

        String shopFormatTotalDiscountText = "共减%s";
        shopFormatTotalDiscountText = String.format(shopFormatTotalDiscountText, discountText);
        int discountStr1Idx = shopFormatTotalDiscountText.indexOf(discountText);
        int discountStr1Len = discountText.length();
        builder.append(shopFormatTotalDiscountText);

        ForegroundColorSpan discRed = new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getApplication(), R.color.text_color_my_red));
        // discountText always starts with ¥, so all three spans start one character in and style
        // only the amount.
        builder.setSpan(discRed, discountStr1Idx + 1, discountStr1Idx + discountStr1Len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), discountStr1Idx + 1, discountStr1Idx + discountStr1Len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(18f)), discountStr1Idx + 1, discountStr1Idx + discountStr1Len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public final void setupAgreementLink() {
        if (agreementView.getText() == null) {
            return;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        String agreementText = agreementView.getText().toString();
        String searchText = "《用户购买协议》";

        // The link runs from the start of 《用户购买协议》 to the end of the text, so anything after the
        // title is clickable too.
        int spanStart = agreementText.indexOf(searchText);
        int spanEnd = agreementText.length();
        builder.append(agreementText);
        // The span keeps this popup to read its context, colours and container height when tapped.
        builder.setSpan(new AgreementSpan(this), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementView.setText(builder);
    }

    public final void showBuyNotice() {
        StringBuilder tempStr = new StringBuilder();
        // Joins the notice lines with newlines and no trailing one. With no lines, the view keeps
        // its current text.
        if (order != null && order.getBuyNotice() != null) {
            List<String> buyNotice = order.getBuyNotice();
            int len = buyNotice.size();

            for (int i = 0; i < len; i++) {
                if (i + 1 == len) {
                    tempStr.append(buyNotice.get(i));
                } else {
                    tempStr.append(buyNotice.get(i));
                    tempStr.append("\n");
                }
            }
        }

        if (!TextUtils.isEmpty(tempStr)) {
            buyNoticeView.setText(tempStr);
        }
    }

    public final void loadBaseData() {
        BaseDataManager
                .INSTANCE
                .getBaseData(
                        null,
                        this::onBaseDataLoaded);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onPayClick(View view) {
        onPayConfirm();
    }

    private void onMemberCardClick(View view) {
        // Because of the 30 ms delay, the popup may be dismissed before the task runs;
        // CouponPopupTask checks for that.
        MainHandler.getInstance().postDelayed(new CouponPopupTask(this), 30L);
    }

    private void onCheckClick(View view) {
        // The tick is stored through DeviceIdStore, so the next popup's onCreate starts with the
        // same state.
        checkView.setSelected(!checkView.isSelected());
        DeviceIdStore.setBuyAgreementChecked(checkView.isSelected());
        payButton.setEnabled(checkView.isSelected());
    }

    private void onCoinSwitchChanged(SwitchButton view, boolean isChecked) {
        // Every toggle recomputes the card row, the discount text, the pay button label and the
        // coin text.
        refreshCoinView();
    }

    private void onBaseDataLoaded(BaseDataBean baseData) {
        // 1 selects WeChat and 2 Alipay. Any other value keeps the current payType and leaves
        // payMethodView's text as it is.
        String payMethod = BaseDataManager.INSTANCE.getFirstPayMethod();
        // 默认微信
        if (TextUtils.equals("1", payMethod)) {
            setPayMethod(PayType.WECHAT);
        }
        // 默认支付宝
        else if (TextUtils.equals("2", payMethod)) {
            setPayMethod(PayType.ALI);
        }
    }

    private void setPayMethod(PayType payTypeNew) {
        payType = payTypeNew;
        payMethodView.setText(buildPayMethodText(payTypeNew));
    }

    // 返回本次抵扣使用的萌币金额，为零时返回空串
    private String getBalance() {
        if (order == null) {
            return "";
        }

        // 会员卡优惠
        BigDecimal coupon = BigDecimal.valueOf(memberCard == null ? 0 : memberCard.getDiscount());
        // Same arithmetic as buildDiscountText, but the card discount is subtracted at the end to
        // leave only the coin part. Example: original 50, card 10, balance 15 gives 25 - 10 = 15.
        BigDecimal originPrice = BigDecimal.valueOf(order.getOriginPrice());
        BigDecimal price = BigDecimal.valueOf(0.0);

        // 萌币余额
        BigDecimal balance = BigDecimal.valueOf(getTotalBalance());

        // 总优惠的加起来
        price = price.add(coupon);

        // 是否开启萌币抵扣
        if (order.isCanUseBalance() && coinSwitch.isOn()) {
            BigDecimal deductible = originPrice.subtract(coupon);
            // 可抵扣金额，大于余额
            if (deductible.compareTo(balance) > 0) {
                price = price.add(balance);
            } else {
                price = price.add(deductible);
            }
        }

        String priceText = MoneyFormatter.format(price.subtract(coupon));
        // A formatted amount of 0.00, which includes the switch-off case, becomes the empty
        // string. refreshCoinView then clears the coin text, and submitPayment sends it as the
        // coin amount.
        if ("0.00".equals(priceText)) {
            priceText = "";
        }

        return priceText;
    }

    public final void refreshCoinView() {
        if (memberCard == null) {
            // With no card chosen, the row shows the usable-card count on the coupon background,
            // or a muted none-available text when the count is zero.
            if (couponCount > 0) {
                memberCardView.setText(String.format("%d张可用", couponCount));
                memberCardView.setTextColor(Color.parseColor("#FFFFFF"));
                memberCardView.setTextSize(12f);
                memberCardView.setBackgroundResource(R.drawable.shop_bg_coupon_selector);
            } else {
                memberCardView.setText("暂无可用");
                memberCardView.setTextColor(ThemeUtils.getColor(getContext(), R.attr.theme_text_content_secondary_color));
                memberCardView.setTextSize(14f);
                memberCardView.setBackgroundResource(R.color.transparent);
            }
        } else {
            memberCardView.setText(buildCouponText());
            memberCardView.setTextColor(ContextCompat.getColor(AppContextHolder.getApplication(), R.color.text_color_my_red));
            memberCardView.setTextSize(14f);
            memberCardView.setBackgroundResource(R.color.transparent);
        }

        // buildDiscountText also rewrites the pay button label, so each refresh keeps the label in
        // step with the card and the switch.
        priceDescView.setText(buildDiscountText());
        String balance = getBalance();
        if (TextUtils.isEmpty(balance)) {
            coinView.setText("");
        } else {
            // The same amount fills both slots, e.g. 15 gives 使用15萌币≈¥15 with the formatted
            // number.
            coinView.setText(String.format("使用%s萌币≈¥%s", balance, balance));
        }
    }

    private double getTotalBalance() {
        if (order == null) {
            return 0;
        }
        // Spendable coins are the profile balance plus what the order has already used, e.g. 20 +
        // 5 gives 25.
        return order.getProfileBalance() + order.getUsedBalance();
    }

    /**
     * Status 2 means already paid: it reports success and calls dismiss() without filling any view.
     */
    public final void bindOrder() {
        if (order == null) {
            return;
        }

        // Tracking happens before the status check, so it also fires for orders that are already
        // paid.
        if (order.getActivity() != null) {
            PriceFormatter.trackEvent("payment_index", "payment_index", "payment_window", "show", order.getActivity().getActivityId());
        }

        // 交易已完成，直接走
        if (order.getStatus() == 2) {
            setPayFinished(true);
            dismiss();
            return;
        }

        titleView.setText(order.getTitle());

        String coverUrl = order.getThumbnailObj() == null ? "" : order.getThumbnailObj().getUrl();
        ImageLoader2.load(coverView, coverUrl, coverWidth, coverHeight, coverHeight, R.color.transparent);

        couponCount = order.getAvailableMemberCardAmount();
        // The server's card becomes the starting selection. couponCount is what the row shows when
        // no card is selected.
        memberCard = order.getMemberCard();

        int orderType = order.getType();
        if (orderType == 3) {
            cancelOnDismiss = false;
        }

        descView.setText("见萌提醒： \n请根据自身情况理性购买哦～～");

        // Type 1 prices get the 单价 unit-price prefix; every other type shows the bare amount.
        if (orderType == 1) {
            priceView.setText(buildPriceText("单价 ¥%s", order));
        } else {
            priceView.setText(buildPriceText("¥%s", order));
        }

        buyCountLayout.setVisibility(order.getAmount() > 0 ? View.VISIBLE : View.GONE);
        countView.setText(String.format("%d张", order.getAmount()));

        memberCardLayout.setVisibility(order.isCanUseMemberCards() ? View.VISIBLE : View.GONE);
        // The coin row is shown whenever the order allows coins. The switch is on and enabled only
        // with a positive balance, e.g. balance 0 gives a disabled switch that is off.
        boolean canUseCoin = order.isCanUseBalance() && getTotalBalance() > 0;
        coinLayout.setVisibility(order.isCanUseBalance() ? View.VISIBLE : View.GONE);
        coinSwitch.setChecked(canUseCoin);
        coinSwitch.setEnabled(canUseCoin);
        priceDescTitleView.setText(order.getDiscountEx());
        // Runs after memberCard and the switch are set, because it computes every amount from
        // them.
        refreshCoinView();
        showBuyNotice();
    }

    public interface Callback {
        void onResult(boolean isPaySuccess);

        void onDismiss();
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
    }

    private class WechatPayCallback implements PayListener {

        @Override
        public void onSuccess() {
            setPayFinished(true);
            dismiss();
        }

        @Override
        public void onCancel() {
            // 微信取消支付
            ToastUtils.show("微信取消");
        }

        @Override
        public void onError(int code, String message) {
            ToastUtils.show("微信：" + message);
        }
    }

    /**
     * Synchronized, and clears listener after calling onResult, so later calls only update
     * payFinished.
     */
    public final synchronized void setPayFinished(boolean payFinished) {
        this.payFinished = payFinished;
        if (listener != null) {
            listener.onResult(payFinished);
            listener = null;
        }
    }

    /**
     * Sends an IM order message only for type 3 orders whose reselling entry has a profile, and
     * only when the router supplies an IM service. source is passed on unchanged.
     */
    public final void reportReselling(OrderBean orderBean, int source) {
        if (orderBean == null || orderBean.getReselling() == null) {
            return;
        }

        if (orderBean.getType() != 3) {
            return;
        }

        OutputBean reselling = orderBean.getReselling();
        if (reselling.getProfile() == null) {
            return;
        }

        IImService service = AppRouter.getInstance().getImService();
        if (service != null) {
            service.sendOrderMessage(reselling.getProfile().getId(), orderBean, source);
        }
    }

    public final void submitPayment() {
        if (order == null) {
            return;
        }

        // Checked again here because onBalanceConfirm reaches this method through a separate
        // confirm popup.
        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }

        if (order.getActivity() != null) {
            PriceFormatter.trackEvent("payment_index", "third_payment", "payment_button", "click", order.getActivity().getActivityId());
        }


        int payTypeCode = PayHelper2.getPayTypeCode(payType);
        // A null card id and getBalance's empty string for zero tell the server that no card and
        // no coins are used.
        String memberCardId = (memberCard == null) ? null : memberCard.getMemberCardId();

        api.payWithBalance(
                order.getTransactionId(),
                memberCardId,
                getBalance(),
                payTypeCode,
                new TypedResponseCallback<PayOrderBean>(PayOrderBean.class) {

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        super.onFailure(errorCode, errorMessage);
                        ToastUtils.show(errorMessage);
                    }

                    @Override
                    public void onSuccess(PageResponse<PayOrderBean> response) {
                        super.onSuccess(response);
                        PayOrderBean orderBean = response.getData();
                        if (orderBean == null) {
                            return;
                        }

                        // This local order shadows the field, which stays the order fetched
                        // earlier.
                        OrderBean order = orderBean.getTransaction();
                        // Status 2 means the order is already paid, so no third-party payment
                        // starts.
                        if (order.getStatus() == 2) {
                            setPayFinished(true);
                            ShopOrderPayPopup.this.dismiss();
                            return;
                        }

                        reportReselling(order, 1);

                        // The code from PayHelper2 picks the channel; any code other than 1 or 2
                        // starts nothing.
                        if (payTypeCode == 1) {
                            EventTracker.trackPurchase("gift", "flower", "008", 1, "wechat", "¥", true, 1);
                            // 微信支付
                            String wechatPayObj = response.getData().getWechatPayObj();
                            String decodedPayObj = "";
                            try {
                                decodedPayObj = DecodeUtils.decode(wechatPayObj);
                            } catch (Exception e) {
                                // 解析失败时按空串处理
                            }

                            // If decoding threw, the empty string goes to Gson instead.
                            WechatPayModel payModel = GsonProvider.getGson().fromJson(decodedPayObj, WechatPayModel.class);
                            PayHelper2.initWechatApi(ShopOrderPayPopup.this.getContext())
                                    .pay(payModel, new WechatPayCallback());
                        } else if (payTypeCode == 2) {
                            // The Alipay call casts the popup's context to Activity. Its cancel
                            // and error handlers stay silent, unlike WeChat's toasts.
                            EventTracker.trackPurchase("gift", "flower", "008", 1, "alipay", "¥", true, 1);
                            // 支付宝支付
                            PayHelper2.createRequest().pay(
                                    (Activity) ShopOrderPayPopup.this.getContext(),
                                    response.getData().getAlipayOrderString(),
                                    new PayListener() {
                                        @Override
                                        public void onSuccess() {
                                            setPayFinished(true);
                                            ShopOrderPayPopup.this.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onError(int code, String message) {
                                        }
                                    });
                        }
                    }
                });
    }

    private void onBalanceConfirm(View v) {
        submitPayment();
    }

    public final void onPayConfirm() {
        if (order == null) {
            return;
        }

        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }

        // The amounts match only when coins pay all that the card leaves, e.g. price 50, card 10,
        // balance 80 gives 40 on both sides.
        String expectMoney = MoneyFormatter.format(BigDecimal.valueOf(order.getOriginPrice())
                .subtract(BigDecimal.valueOf(memberCard == null ? 0 : memberCard.getDiscount())));
        String actualMoney = getBalance();

        // 萌币可全额抵扣时，先弹出余额支付确认
        if (TextUtils.equals(expectMoney, actualMoney)) {
            // If the server then answers with status 2, submitPayment returns before its own
            // reportReselling, so this path reports here.
            reportReselling(order, 1);

            String money = getBalance();
            // The confirm popup shows the coin amount and, on confirm, calls onBalanceConfirm,
            // which runs submitPayment.
            ShopBalancePayPopup.show(getContext(), money, this::onBalanceConfirm);
        } else {
            submitPayment();
        }
    }

    /**
     * Click listener for the pay-method row. Like AgreementSpan, its onClick goes through
     * AspectWeaver.around, and the work lands in showPayMethodPopup.
     */
    public static class PayMethodClickListener implements View.OnClickListener {
        /**
         * Built once by the static initializer and reused for every click's join point.
         */
        public static ActionCallback.StaticPart joinPointStaticPart = null;
        public static Annotation annotation;

        public final ShopOrderPayPopup owner;

        static {
            preClinit();
        }

        public PayMethodClickListener(ShopOrderPayPopup owner) {
            this.owner = owner;
        }

        public static void preClinit() {
            JoinPointFactory factory = new JoinPointFactory("ShopOrderPayPopup.java", PayMethodClickListener.class);
            joinPointStaticPart = factory.makeStaticPart("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.brirelio.shopmodule.ui.popup.ShopOrderPayPopup$3", "android.view.View", "v", "", "void"), 250);
        }

        // 由切面代理执行，实际逻辑在 showPayMethodPopup 中
        @CallbackMarker
        @Override
        public void onClick(View view) {
            try {
                ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(joinPointStaticPart, this, this, view);
                AspectWeaver weaver = AspectWeaver.aspectOf();
                Object[] args = {this, view, joinPoint};
                ProceedingJoinPoint proceedingJoinPoint = new ShopOrderPayAction(args).linkClosureAndJoinPoint(69648);
                Annotation annotation = PayMethodClickListener.annotation;
                if (annotation == null) {
                    annotation = PayMethodClickListener.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                    PayMethodClickListener.annotation = annotation;
                }
                weaver.around(proceedingJoinPoint, (CallbackMarker) annotation);
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        public static final void showPayMethodPopup(PayMethodClickListener payMethodClickListener, View view, ActionCallback aspectJ) {
            // Opens the picker with the current payType selected; the chosen type comes back
            // through applyPayType.
            OrderPayMethodPopup.show(payMethodClickListener.owner.getContext(), payMethodClickListener.owner.payType, payTypeNew -> payMethodClickListener.applyPayType(payTypeNew));
        }

        private void applyPayType(PayType payTypeNew) {
            // changePayMethod updates payType and the row label through setPayMethod.
            ShopOrderPayPopup.changePayMethod(owner, payTypeNew);
        }

        /**
         * Rethrows the original Throwable unchecked and unwrapped, so onClick can pass on checked
         * exceptions.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
