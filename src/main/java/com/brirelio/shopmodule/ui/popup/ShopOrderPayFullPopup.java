/*
 * Shows a full-screen bottom popup that loads one order by id, lets the user pick a member card,
 * toggle coin balance and choose WeChat Pay or Alipay, then pays it. onCreate binds the views and
 * starts two async loads: base data, which sets the preferred pay method, and the order, whose
 * callback runs updateViews and then refreshDiscountViews. The fields order, memberCard and the
 * coin switch state feed the price arithmetic shared by buildTotalDiscountText, getBalance and
 * startPay. Paid status is picked up from the order query, the pay SDK callbacks or the re-check
 * on any activity resume, and each of these routes through finishPayment and dismiss. Unless
 * payment succeeded or the order type disables it, closing the popup asks the repository to close
 * the transaction.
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
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.core.AppContextHolder;
import app.core.CallbackMarker;
import app.core.DensityUtils;
import app.core.DeviceIdStore;
import app.core.EventTracker;
import app.core.GsonProvider;
import app.core.ImageLoader2;
import app.core.MainHandler;
import app.core.MoneyFormatter;
import app.core.OrderRepository;
import app.core.PayHelper2;
import app.core.PayListener;
import app.core.PopupConfig;
import app.core.PriceFormatter;
import app.core.ServiceLocator;
import app.core.ThemeHelper;
import app.core.TitleBarListener;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.VerticalImageSpan;

import com.brirelio.baselib.utils.DecodeUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.fragment.web.SimpleWebViewPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.core.BottomPopupView;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.List;

//订单支付弹窗
public class ShopOrderPayFullPopup extends BottomPopupView {

    /**
     * Stays null when the context is not a LifecycleOwner, and canRequestOrder then blocks the
     * order query methods.
     */
    public OrderRepository orderRequest;
    public LinearLayout container;
    public ImageView coverImage;
    public TextView titleView;
    public TextView priceView;
    public TextView priceDescTitleView;
    public TextView priceDescView;
    public TextView countView;
    public TextView memberCardView;

    public TextView payDescTopView;
    public TextView payDescBotView;

    public LinearLayout discountLayout;
    public FrameLayout discountCardLayout;
    public FrameLayout memberCardLayout;
    public FrameLayout coinLayout;
    public SwitchButton coinSwitch;
    public TextView coinView;
    public TextView buyNoticeView;
    public TextView agreementView;
    public TextView payMethodView;
    public ImageView checkView;//是否阅读并同意用户购买协议
    /**
     * Count of usable member cards from the order, shown as "N张可用" only while no card is selected.
     */
    public int memberCardCount;
    /**
     * The selected member card, first taken from the order and later replaced by the coupon
     * picker; its discount is subtracted before any balance is applied.
     */
    public YfsCardBean memberCard;
    public int cornerRadiusPx;
    public int coverSizePx;
    public String orderId;
    /**
     * Defaults to WeChat and changes only when base data reports "1" or "2" or the pay method
     * picker returns a choice.
     */
    public PayType payType = PayType.WECHAT;
    public OrderBean order;
    public boolean paymentDone = false;//是否已支付成功
    /**
     * updateViews sets this to false for orders of type 3, so dismissing such an order never calls
     * closeTransaction.
     */
    public boolean cancelOnDismiss = true;//onDismiss是否取消订单
    public PayResultListener dismissListener;

    /**
     * Registered only by the three-argument constructor; each time any activity in the app
     * resumes, the order is re-queried, so a payment completed while another screen was in front
     * closes this popup. The other callbacks are empty.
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
            checkOrderPaid();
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

    /**
     * 支付结果监听
     */
    public interface PayResultListener {
        /**
         * 支付已完成（成功或失败）
         */
        void onResult(boolean isSuccess);

        /**
         * 弹窗已关闭
         */
        void onDismiss();
    }

    /**
     * 检查订单是否已支付
     */
    public final void checkOrderPaid() {
        // No-op when the repository or orderId is missing. Only status 2 reacts; any other status
        // just overwrites the order field without refreshing the views.
        if (!canRequestOrder()) {
            return;
        }
        orderRequest.getTransaction(orderId, new TypedResponseCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);
                // Overwriting order here means later price calculations use the freshly fetched
                // values.
                order = response.getData();
                if (order == null) {
                    return;
                }
                //已支付
                if (order.getStatus() == 2) {
                    finishPayment(true);
                    ShopOrderPayFullPopup.this.dismiss();
                }
            }
        });
    }

    /**
     * Guard shared by checkOrderPaid and getOrderInfo: the repository must exist and orderId must
     * be non-empty.
     */
    public final boolean canRequestOrder() {
        return orderRequest != null && !TextUtils.isEmpty(orderId);
    }

    /**
     * Turns the tail of the agreement text, from the first "《用户购买协议》" to the end, into an
     * AgreementSpan so it opens the agreement page when tapped.
     */
    public final void setAgreementLink() {
        if (agreementView.getText() == null) {
            return;
        }
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String content = agreementView.getText().toString();
        // The span runs from this index to the end of the text, so everything after the title is
        // clickable too.
        int agreementIndex = content.indexOf("《用户购买协议》");
        spb.append(content);
        spb.setSpan(new AgreementSpan(this), agreementIndex, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(spb);
    }

    /**
     * Builds "减¥" plus the card discount; the first two characters, "减¥", get the title colour at
     * 12sp and the amount is bold. Requires memberCard to be non-null.
     */
    public final CharSequence buildDiscountCardText() {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String price = MoneyFormatter.format(BigDecimal.valueOf(memberCard.getDiscount()));
        String text = String.format("减¥%s", price);
        spb.append(text);
        spb.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(getContext(), R.attr.theme_text_title_color)),
                0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12.0F)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new StyleSpan(Typeface.BOLD), 2, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spb;
    }

    /**
     * Builds "优先使用#微信支付，更换支付方式" or the Alipay variant; the "#" is covered by an icon span for the
     * chosen method.
     */
    public final CharSequence buildPayMethodText(PayType payType) {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String typeName = payType == PayType.WECHAT ? "微信支付" : "支付宝支付";
        int resId = payType == PayType.WECHAT ? R.drawable.base_ic_pay_sm_wechat : R.drawable.base_ic_pay_sm_alipay;
        String payMethodStr = String.format("优先使用#%s，更换支付方式", typeName);
        spb.append(payMethodStr);

        // For the WeChat text the "#" is at index 4, so the image span covers characters 4 to 5
        // and the "#" itself is never drawn.
        int iconIndex = payMethodStr.indexOf("#");
        VerticalImageSpan imageSpan = new VerticalImageSpan(getContext(),
                resId, 4, DensityUtils.dpToPx(3.0F), DensityUtils.dpToPx(3.0F));
        spb.setSpan(imageSpan, iconIndex, iconIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }

    /**
     * For price "60" the text is "实付 ¥60"; only the first three characters, "实付 ", are shrunk to
     * 12sp.
     */
    public final CharSequence buildActualPriceText(String price) {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String text = String.format("实付 ¥%s", price);
        spb.append(text);
        spb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12.0F)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }


    /**
     * Computes the amount taken off the origin price by the card plus the coins used, writes the
     * pay-now and reduced-by lines directly into payDescTopView and payDescBotView, and returns
     * the styled "共减¥…" text for priceDescView. Returns an empty builder before the order arrives.
     */
    public final SpannableStringBuilder buildTotalDiscountText() {
        SpannableStringBuilder spb = new SpannableStringBuilder();
        if (order == null) {
            return spb;
        }
        // Worked example: origin 100, card 10, total balance 30, coins on: the rest after the card
        // is 90 and more than 30, so the deduction is 10 + 30 = 40 and the pay-now amount is 60.
        double cardPrice = memberCard == null ? 0 : memberCard.getDiscount();
        BigDecimal price = BigDecimal.valueOf(order.getOriginPrice());
        BigDecimal payPrice = BigDecimal.valueOf(0L);
        BigDecimal cardDiscount = BigDecimal.valueOf(cardPrice);
        BigDecimal totalBalance = BigDecimal.valueOf(getTotalBalance());

        // The deduction always starts with the card discount; the coin part is added only when the
        // order allows balance and the switch is on.
        payPrice = payPrice.add(cardDiscount);
        if (order.isCanUseBalance()) {
            if (coinSwitch.isOpened()) {
                // Coins are applied only to what remains after the card, and are capped at the
                // total balance.
                BigDecimal restPrice = price.subtract(cardDiscount);
                if (restPrice.compareTo(totalBalance) > 0) {
                    //余额不足，全部使用
                    payPrice = payPrice.add(totalBalance);
                } else {
                    payPrice = payPrice.add(restPrice);
                }
            }
        }
        // The order-level discount joins the reduced-by total shown to the user, but it is not
        // subtracted from the pay-now amount.
        boolean hasDiscount = order.getDiscount() > 0;
        // Despite its name, this holds the amount still to pay, origin price minus card and coins,
        // and is rendered as "实付 ¥…".
        String discount = MoneyFormatter.format(price.subtract(payPrice));
        String aggregateDiscountStr = "";
        if (hasDiscount) {
            // With the example above and an order discount of 5, the reduced-by text becomes "¥"
            // followed by 45 formatted.
            aggregateDiscountStr = "¥" + MoneyFormatter.format(payPrice.add(BigDecimal.valueOf(order.getDiscount())));
        } else {
            aggregateDiscountStr = "¥" + MoneyFormatter.format(payPrice);
        }
        payDescTopView.setText(buildActualPriceText(discount));
        // The reduced-by line is hidden only when the formatted total is exactly "¥0.00".
        payDescBotView.setVisibility("¥0.00".equals(aggregateDiscountStr) ? View.GONE : View.VISIBLE);
        payDescBotView.setText(String.format("已减 %s", aggregateDiscountStr));

        String text = String.format("共减%s", aggregateDiscountStr);
        // The amount appears after "共减", so it starts at index 2; the spans start one character
        // later to skip the "¥".
        int startIndex = text.indexOf(aggregateDiscountStr);
        int endIndex = startIndex + aggregateDiscountStr.length();
        spb.append(text);
        // Colour, bold and 18sp cover only the digits, so "共减¥" keeps the default style.
        spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getApp(), R.color.text_color_my_red)),
                startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new StyleSpan(Typeface.BOLD),
                startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(18.0F)),
                startIndex + 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_order_pay_full;
    }

    /**
     * 构造方法
     */
    public ShopOrderPayFullPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            orderRequest = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    /**
     * Main constructor used by show; it sets the dimensions used for the cover image and keeps the
     * result listener.
     */
    public ShopOrderPayFullPopup(@NonNull Context context, String orderId, PayResultListener listener) {
        super(context);
        if (context instanceof LifecycleOwner) {
            orderRequest = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
        // Only this constructor registers the lifecycle callbacks, and onDismiss() unregisters them. The
        // one-argument constructor leaves orderId null, so all order requests are skipped.
        AppContextHolder.getApp().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        this.orderId = orderId;
        cornerRadiusPx = DensityUtils.dpToPx(8.0F);
        coverSizePx = DensityUtils.dpToPx(120.0F);
        this.dismissListener = listener;
    }

    /**
     * 创建并显示弹窗
     */
    public static ShopOrderPayFullPopup show(Context context, String orderId,
                                             PayResultListener listener) {
        // The popup is returned after show so the caller can keep a handle on it, for example to
        // dismiss it.
        ShopOrderPayFullPopup popup = new ShopOrderPayFullPopup(context, orderId, listener);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setDarkTheme(ThemeHelper.isDarkMode(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //状态栏填充
        ViewUtils.setLayoutSize(findViewById(R.id.v_popup_status), -1,
                ImmersionBar.getStatusBarHeight(getContext()));

        // Only the left title bar button does anything: it dismisses, which runs onDismiss and may
        // close the order.
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.p(new TitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                dismiss();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
            }
        });

        //点击立即支付按钮
        findViewById(R.id.tv_pay_button).setOnClickListener(this::onPayClick);
        container = findViewById(R.id.ll_container);
        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price);
        priceDescTitleView = findViewById(R.id.tv_price_desc_title);
        priceDescView = findViewById(R.id.tv_price_desc);
        TextView discountCardView = findViewById(R.id.tv_discount_card);
        countView = findViewById(R.id.tv_count);
        memberCardView = findViewById(R.id.tv_member_card);
        payDescTopView = findViewById(R.id.tv_pay_desc_top);
        payDescBotView = findViewById(R.id.tv_pay_desc_bot);
        discountLayout = findViewById(R.id.ll_my_discount);
        discountCardLayout = findViewById(R.id.fl_discount_card);
        memberCardLayout = findViewById(R.id.fl_member_card);
        //点击会员卡区域
        findViewById(R.id.fl_member_card).setOnClickListener(this::onMemberCardClick);
        coinLayout = findViewById(R.id.fl_coin_layout);
        coinView = findViewById(R.id.tv_coin);
        buyNoticeView = findViewById(R.id.tv_buy_notice);
        checkView = findViewById(R.id.check_view);
        //我已阅读并同意《用户购买协议》
        checkView.setOnClickListener(this::onCheckClick);
        // The agreement check state is restored from DeviceIdStore, where onCheckClick saves it,
        // so a user who agreed once starts checked.
        checkView.setSelected(false);
        if (DeviceIdStore.isBuyAgreementChecked()) {
            checkView.setSelected(true);
        }
        agreementView = findViewById(R.id.tv_agreement);
        agreementView.setOnClickListener(this::onCheckClick);
        // LinkMovementMethod is needed for the AgreementSpan to receive taps; the transparent
        // highlight hides the press background.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setHighlightColor(Color.TRANSPARENT);
        setAgreementLink();

        //选择支付方式
        payMethodView = findViewById(R.id.tv_pay_method);
        payMethodView.setOnClickListener(new PayMethodClickListener(this));

        //加载基础数据
        loadBaseData();

        //使用萌币开启
        coinSwitch = findViewById(R.id.sb_user_coin);
        int color1 = ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int color2 = ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        coinSwitch.setColors(color1, color1, color2, color2);
        // coinSwitch is bound before getOrderInfo is called because the order callback runs
        // updateViews and refreshDiscountViews, which read and set the switch.
        coinSwitch.setOnCheckedChangeListener(this::onCoinCheckedChanged);

        //加载订单信息
        getOrderInfo();
    }

    /**
     * 弹窗关闭
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        // Pairs with the registration in the three-argument constructor so the resume callback
        // stops querying after the popup closes.
        AppContextHolder.getApp().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        //如果没支付成功，取消订单
        if (!paymentDone && cancelOnDismiss && orderRequest != null) {
            // The close request uses an empty reason string and a callback whose result is
            // ignored.
            orderRequest.closeTransaction(orderId, "", new TypedResponseCallback<>(String.class));
        }
        // After a successful finishPayment the listener has already been cleared, so it gets
        // onDismiss only when no result was reported yet.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Reports the final state; when payment never succeeded, a still-attached listener
        // receives onResult(false) after onDismiss.
        finishPayment(paymentDone);
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
    }

    //region 业务方法
    private void getOrderInfo() {
        // Fetches the order once when the popup is created; a failure leaves every order view
        // unfilled.
        if (!canRequestOrder()) {
            return;
        }
        orderRequest.getTransaction(orderId, new TypedResponseCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }

            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);
                // A null response body is passed through, and updateViews returns early on a null
                // order.
                order = response.getData();
                updateViews();
            }
        });
    }

    /**
     * 获取账户余额与已使用余额之和
     */
    private double getTotalBalance() {
        // Sum of the account balance and the balance already used on this order, treated as the
        // coins available for it; 0 before the order loads.
        if (order == null) {
            return 0;
        }
        // Example: profile balance 20 and used balance 10 give 30 usable coins.
        return order.getProfileBalance() + order.getUsedBalance();
    }

    /**
     * 获取本次使用的萌币余额，会员卡优惠部分不消耗余额
     */
    private String getBalance() {
        // Returns the coin amount to spend as formatted text, or "" when nothing is used or the
        // order is missing. It reads coinSwitch, so it must not run before onCreate has bound it.
        if (order == null) {
            return "";
        }
        // Repeats the deduction from buildTotalDiscountText so both always agree on how many coins
        // are applied.
        double cardPrice = memberCard == null ? 0 : memberCard.getDiscount();
        BigDecimal price = BigDecimal.valueOf(order.getOriginPrice());
        BigDecimal payPrice = BigDecimal.valueOf(0.0);
        BigDecimal cardDiscount = BigDecimal.valueOf(cardPrice);
        BigDecimal totalBalance = BigDecimal.valueOf(getTotalBalance());

        payPrice = payPrice.add(cardDiscount);
        if (order.isCanUseBalance()) {
            if (coinSwitch.isOpened()) {
                BigDecimal restPrice = price.subtract(cardDiscount);
                if (restPrice.compareTo(totalBalance) > 0) {
                    //余额不足，全部使用
                    payPrice = payPrice.add(totalBalance);
                } else {
                    payPrice = payPrice.add(restPrice);
                }
            }
        }
        // Removing the card discount again leaves only the coin part: with origin 100, card 10 and
        // balance 30 this gives 30; with a balance of 200 it gives 90.
        payPrice = payPrice.subtract(cardDiscount);
        String result = MoneyFormatter.format(payPrice);
        // A zero coin amount becomes "", which hides the coin text and is what payWithBalance
        // receives in that case.
        if ("0.00".equals(result)) {
            return "";
        }
        return result;
    }

    /**
     * Re-renders the card label, the discount summary and the coin text from the current
     * memberCard, memberCardCount and switch state; it is called after order load, coin toggles
     * and card selection.
     */
    public final void refreshDiscountViews() {
        if (memberCard == null) {
            // With no card selected: a positive count shows a white 12sp badge, otherwise a grey
            // 14sp "暂无可用优惠券" on a transparent background.
            if (memberCardCount > 0) {
                String text = String.format("%d张可用", memberCardCount);
                memberCardView.setText(text);
                memberCardView.setTextColor(Color.parseColor("#FFFFFF"));
                memberCardView.setTextSize(12);
                memberCardView.setBackgroundResource(R.drawable.shop_bg_coupon_selector);
            } else {
                memberCardView.setText("暂无可用优惠券");
                memberCardView.setTextColor(ThemeUtils.getColor(getContext(), R.attr.theme_text_content_secondary_color));
                memberCardView.setTextSize(14);
                memberCardView.setBackgroundResource(R.color.transparent);
            }
        } else {
            // With a card selected the label shows the discount in red at 14sp.
            memberCardView.setText(buildDiscountCardText());
            memberCardView.setTextColor(ContextCompat.getColor(AppContextHolder.getApp(), R.color.text_color_my_red));
            memberCardView.setTextSize(14);
            memberCardView.setBackgroundResource(R.color.transparent);
        }
        // buildTotalDiscountText also updates the two pay description views as a side effect.
        priceDescView.setText(buildTotalDiscountText());
        // Example: a balance of 30 gives "使用30萌币≈¥30"; the coin count and the yuan amount use the
        // same number.
        String balance = getBalance();
        if (TextUtils.isEmpty(balance)) {
            coinView.setText("");
        } else {
            coinView.setText(String.format("使用%s萌币≈¥%s", balance, balance));
        }
    }

    /**
     * Joins the order's buy notice lines with newlines, without a trailing one.
     */
    public final void showBuyNotice() {
        StringBuilder content = new StringBuilder();
        if (order != null && order.getBuyNotice() != null) {
            List<String> list = order.getBuyNotice();
            int size = list.size();
            int index = 0;
            // Only lines before the last get a "\n"; for ["a", "b"] the result is "a\nb".
            for (; index < size; index++) {
                String text = list.get(index);
                boolean isLast = index + 1 == size;
                if (isLast) {
                    content.append(text);
                } else {
                    content.append(text).append("\n");
                }
            }
        }
        // With no notices or an empty list the view keeps whatever text it already had.
        if (!TextUtils.isEmpty(content)) {
            buyNoticeView.setText(content);
        }
    }

    /**
     * Fills the views from the order in a fixed order: memberCard and memberCardCount are set
     * before refreshDiscountViews, which reads them.
     */
    public final void updateViews() {
        if (order == null) {
            return;
        }
        // The show event is reported only for orders that carry an activity id.
        if (order.getActivity() != null) {
            PriceFormatter.report("payment_index", "payment_index", "payment_window",
                    "show", order.getActivity().getActivityId());
        }
        //已经支付
        if (order.getStatus() == 2) {
            // An order that is already paid is reported as success and the popup closes before any
            // view is filled.
            finishPayment(true);
            dismiss();
            return;
        }
        titleView.setText(order.getTitle());
        // A missing thumbnail object yields an empty url, which still goes to the image loader
        // with a transparent placeholder.
        String url = order.getThumbnailObj() == null ? "" : order.getThumbnailObj().getUrl();
        ImageLoader2.load(coverImage, url, cornerRadiusPx, coverSizePx, coverSizePx, R.color.transparent);
        // Each order load resets the card selection to the order's own card, discarding any
        // earlier pick.
        memberCardCount = order.getAvailableMemberCardAmount();
        memberCard = order.getMemberCard();
        //价格
        if (order.getType() == 3) {
            //关闭页面时不调用关闭订单接口
            cancelOnDismiss = false;
        }
        // Type 1 prefixes the price with "单价"; every other type shows only "¥" and the amount.
        if (order.getType() == 1) {
            priceView.setText(buildPriceText("单价 ¥%s", order));
        } else {
            priceView.setText(buildPriceText("¥%s", order));
        }

        //优惠券
        boolean priceWithDiscount = order.getDiscountRate() != 0 && order.getDiscountRate() != 100;
        // The discount card row is always hidden; priceWithDiscount only affects whether the whole
        // discount area is shown.
        discountCardLayout.setVisibility(View.GONE);

        //数量
        countView.setText(String.format("数量：%d", order.getAmount()));
        // The count row is hidden when the amount is zero or negative.
        countView.setVisibility(order.getAmount() > 0 ? View.VISIBLE : View.GONE);

        memberCardLayout.setVisibility(order.isCanUseMemberCards() ? View.VISIBLE : View.GONE);

        // The switch starts on only when the order allows balance and usable coins exceed zero;
        // otherwise it is off and disabled, so getBalance returns "".
        boolean showCoinSwitch = order.isCanUseBalance() && getTotalBalance() > 0;
        //萌币
        coinLayout.setVisibility(order.isCanUseBalance() ? View.VISIBLE : View.GONE);
        coinSwitch.setChecked(showCoinSwitch);
        coinSwitch.setEnabled(showCoinSwitch);

        //优惠区域
        priceDescTitleView.setText(order.getDiscountEx());
        boolean liveDiscountShow = !priceWithDiscount && !order.isCanUseBalance()
                && !order.isCanUseMemberCards();
        // The discount area is hidden only when there is no discount rate other than 0 or 100, no
        // balance option and no member card option.
        discountLayout.setVisibility(liveDiscountShow ? View.GONE : View.VISIBLE);
        refreshDiscountViews();

        //购买须知
        showBuyNotice();
    }

    /**
     * Any switch change recalculates the prices shown; the button and the new state are not needed
     * because refreshDiscountViews reads the switch itself.
     */
    private void onCoinCheckedChanged(SwitchButton button, boolean isChecked) {
        refreshDiscountViews();
    }

    /**
     * 显示会员服务
     */
    private void onMemberCardClick(View view) {
        // The coupon picker opens 30 ms later through DelayedCouponLoader, which skips it if the
        // popup has been dismissed by then.
        MainHandler.getInstance().postDelayed(new DelayedCouponLoader(this), 30L);
    }

    private void onPayClick(@NonNull View view) {
        startPay();
    }

    /**
     * Checks the order and the agreement, then decides between a balance-only confirmation and
     * paying through the chosen pay method.
     */
    public final void startPay() {
        if (order == null) {
            return;
        }
        // The agreement box must be ticked; otherwise a toast asks for it and nothing is sent.
        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }
        // price is what remains after the card; cost is the coin amount from getBalance, formatted
        // the same way so a text comparison works.
        BigDecimal originPrice = BigDecimal.valueOf(order.getOriginPrice());
        String price = MoneyFormatter.format(originPrice.subtract(
                BigDecimal.valueOf(memberCard == null ? 0 : memberCard.getDiscount())));
        String cost = getBalance();
        // cost is at most price minus the card discount. A match means balance covers all that
        // the card leaves. In that case a confirmation popup comes first, and doPay runs only from
        // its callback.
        if (TextUtils.equals(price, cost)) {
            //全部使用余额支付时弹出确认窗口
            notifyResellService(order, 1);
            // The reseller is notified with step 1 before the confirmation popup, and only a
            // confirm in ShopBalancePayPopup goes on to doPay.
            ShopBalancePayPopup.show(getContext(), cost, this::onBalancePayConfirm);
        } else {
            //否则发起微信或支付宝支付
            doPay();
        }
    }

    /**
     * Callback from the balance confirmation popup; the view argument is not used.
     */
    private void onBalancePayConfirm(View view) {
        doPay();
    }

    /**
     * 进行微信、支付宝支付
     */
    public final void doPay() {
        // Checks the order and the agreement again because it can be reached from the confirmation
        // popup as well as from startPay.
        if (order == null) {
            return;
        }
        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }
        if (order.getActivity() != null) {
            PriceFormatter.report("payment_index", "third_payment", "payment_button",
                    "click", order.getActivity().getActivityId());
        }
        // The chosen PayType is turned into the numeric code sent to the server; the result
        // branches below handle codes 1 and 2 only.
        final int payTypeCode = PayHelper2.getPayTypeCode(payType);
        // A null card id is sent when no member card is selected; getBalance supplies "" when no
        // coins are used.
        String cardId = memberCard == null ? null : memberCard.getMemberCardId();
        // Uses orderRequest without the canRequestOrder check, so the popup must have been built
        // from a LifecycleOwner context.
        orderRequest.payWithBalance(order.getTransactionId(), cardId,
                getBalance(), payTypeCode, new TypedResponseCallback<PayOrderBean>(PayOrderBean.class) {
                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onSuccess(PageResponse<PayOrderBean> response) {
                        super.onSuccess(response);
                        PayOrderBean data = response.getData();
                        // A response without data is silently ignored and the popup stays open.
                        if (data == null) {
                            return;
                        }
                        //当交易状态为2，则交易已经完成，直接关闭支付页面
                        OrderBean transaction = data.getTransaction();
                        // Status 2 means the balance and card covered everything on the server
                        // side, so no third-party payment is started.
                        if (transaction.getStatus() == 2) {
                            finishPayment(true);
                            ShopOrderPayFullPopup.this.dismiss();
                            return;
                        }
                        //通知商家订单
                        notifyResellService(transaction, 1);
                        //订单还没支付，正常处理
                        if (payTypeCode == 1) {
                            //微信
                            EventTracker.track("gift", "flower", "008",
                                    1, "wechat", "¥", true, 1);
                            // The WeChat pay object arrives in encoded form and is decoded to JSON
                            // before Gson maps it to WechatPayModel.
                            String wechatPayOb = response.getData().getWechatPayObj();
                            String wechatPayJson = "";
                            try {
                                // When decoding throws, the JSON stays empty and Gson returns a
                                // null model for empty input.
                                wechatPayJson = DecodeUtils.decode(wechatPayOb);
                            } catch (Exception e) {
                                //no-op
                            }
                            WechatPayModel wechatPayModel = GsonProvider.getGson()
                                    .fromJson(wechatPayJson, WechatPayModel.class);
                            // Success from the WeChat SDK closes the popup as paid; cancel and
                            // error only show a toast and leave the popup open for another try.
                            PayHelper2.initWechatApi(ShopOrderPayFullPopup.this.getContext()).pay(wechatPayModel, new PayListener() {
                                @Override
                                public void onSuccess() {
                                    finishPayment(true);
                                    ShopOrderPayFullPopup.this.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    ToastUtils.show("微信取消");
                                }

                                @Override
                                public void onError(int code, String message) {
                                    ToastUtils.show("微信：" + message);
                                }
                            });
                        } else if (payTypeCode == 2) {
                            //支付宝
                            EventTracker.track("gift", "flower", "008", 1, "alipay", "¥", true, 1);
                            // Casting the context to Activity requires the popup to have been
                            // created with an Activity. Alipay errors and cancels are silent.
                            PayHelper2.createRequest().pay((Activity) ShopOrderPayFullPopup.this.getContext(), response.getData()
                                    .getAlipayOrderString(), new PayListener() {
                                @Override
                                public void onSuccess() {
                                    finishPayment(true);
                                    ShopOrderPayFullPopup.this.dismiss();
                                }

                                @Override
                                public void onError(int code, String message) {
                                    //no-op
                                }

                                @Override
                                public void onCancel() {
                                    //no-op
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Records the result and notifies the listener at most once: the listener is cleared after the
     * first call, so later calls from onDismiss or the resume check only update paymentDone.
     */
    public final synchronized void finishPayment(boolean paySuccess) {
        // paymentDone is read by onDismiss to decide whether to close the order, so a success must
        // be recorded here before dismiss runs.
        paymentDone = paySuccess;
        if (dismissListener != null) {
            dismissListener.onResult(paySuccess);
            dismissListener = null;
        }
    }

    /**
     * 卖家通知
     */
    public final void notifyResellService(OrderBean order, int step) {
        // Sends an IM order message to the reseller only for orders of type 3 that have a reseller
        // with a profile; any missing piece ends the call quietly.
        if (order == null || order.getReselling() == null) {
            return;
        }
        if (order.getType() != 3) {
            return;
        }
        //获取到商家，给商家发消息
        OutputBean seller = order.getReselling();
        if (seller.getProfile() == null) {
            return;
        }
        // The IM service comes from ServiceLocator and may be absent, in which case nothing is
        // sent.
        IImService imService = ServiceLocator.getInstance().getImService();
        if (imService != null) {
            imService.sendOrderMessage(seller.getProfile().getId(), order, step);
        }
    }

    /**
     * Shared by the check icon and the agreement text; it flips the state and saves it so the next
     * popup starts from the same choice.
     */
    private void onCheckClick(View view) {
        checkView.setSelected(!checkView.isSelected());
        DeviceIdStore.setBuyAgreementChecked(checkView.isSelected());
    }

    private void onBaseDataLoaded(BaseDataBean baseData) {
        // Base data gives the preferred pay method: "1" selects WeChat, "2" selects Alipay, and
        // any other value keeps the default WeChat without updating the label.
        String payMethod = BaseDataManager.INSTANCE.getFirstPayMethod();
        if (TextUtils.equals("1", payMethod)) {
            setPayMethod(PayType.WECHAT);
        } else if (TextUtils.equals("2", payMethod)) {
            setPayMethod(PayType.ALI);
        }
    }

    /**
     * Keeps payType and the label in step; used by base data loading and by the pay method picker.
     */
    private void setPayMethod(PayType payType) {
        this.payType = payType;
        payMethodView.setText(buildPayMethodText(payType));
    }

    public final void loadBaseData() {
        // The base data result arrives through onBaseDataLoaded, which needs payMethodView, so
        // this runs after that view is bound in onCreate.
        BaseDataManager.INSTANCE.getBaseData(null, this::onBaseDataLoaded);
    }
    //endregion

    /**
     * 构造支付价格
     */
    public final CharSequence buildPriceText(String formatted, OrderBean order) {
        // Formats order.getPrice() into the given pattern and styles the "¥" and the amount in
        // red, 15sp and bold.
        SpannableStringBuilder spb = new SpannableStringBuilder();
        String price = MoneyFormatter.format(BigDecimal.valueOf(order.getPrice()));
        String text = String.format(formatted, price);
        spb.append(text);
        // The span starts one character before the amount to include the "¥"; for "单价 ¥88" the
        // amount starts at index 4, so the span covers 3 to 6.
        int startIndex = text.indexOf(price);
        int endIndex = startIndex + price.length();
        spb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getApp(), R.color.text_color_my_red)),
                startIndex - 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(15.0F)),
                startIndex - 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new StyleSpan(Typeface.BOLD),
                startIndex - 1, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spb;
    }

    /**
     * Opens the pay method picker seeded with the current payType and applies the returned choice
     * to the popup.
     */
    private static class PayMethodClickListener implements View.OnClickListener {
        private final ShopOrderPayFullPopup popup;

        PayMethodClickListener(ShopOrderPayFullPopup popup) {
            this.popup = popup;
        }

        @Override
        @CallbackMarker
        public void onClick(View v) {
            OrderPayMethodPopup.show(popup.getContext(), popup.payType, this::onPayMethodSelected);
        }

        private void onPayMethodSelected(PayType payType) {
            popup.setPayMethod(payType);
        }
    }

    /**
     * 延迟显示会员卡选择弹窗
     */
    private static class DelayedCouponLoader implements Runnable {
        /**
         * Runnable posted by onMemberCardClick; it opens the coupon picker sized to the popup and
         * writes the chosen card back.
         */
        private final ShopOrderPayFullPopup popup;

        DelayedCouponLoader(ShopOrderPayFullPopup popup) {
            this.popup = popup;
        }

        @Override
        @CallbackMarker
        public void run() {
            // The 30 ms delay leaves time for the popup to be dismissed, and a dismissed popup
            // must not open the picker.
            if (popup.isDismiss()) {
                return;
            }
            Context context = popup.getContext();
            // The picker height is the container height minus the status bar, matching the filler
            // view set up in onCreate.
            int maxContentHeight = popup.container.getHeight() - ImmersionBar.getStatusBarHeight(popup.getContext());
            String orderId = popup.orderId;
            // An empty card id is passed when no card is selected, so the picker gets no
            // preselection.
            String cardId = popup.memberCard == null ? "" : popup.memberCard.getMemberCardId();
            ShopOrderPayCouponPopup.show(context, maxContentHeight, orderId, cardId, this::onCouponSelected);
        }

        /**
         * The chosen card replaces memberCard and all price texts are recalculated from it.
         */
        private void onCouponSelected(YfsCardBean card) {
            //选择了卡券
            popup.memberCard = card;
            popup.refreshDiscountViews();
        }
    }

    /**
     * Clickable span over the agreement title; it draws in the primary colour without underline or
     * background and opens the agreement 30 ms after a tap.
     */
    private static class AgreementSpan extends ClickableSpan {
        private final ShopOrderPayFullPopup popup;

        AgreementSpan(ShopOrderPayFullPopup popup) {
            this.popup = popup;
        }

        @Override
        @CallbackMarker
        public void onClick(@NonNull View widget) {
            MainHandler.getInstance().postDelayed(this::openAgreement, 30L);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            int textColor = popup.getResources().getColor(R.color.common_primary_color);
            ds.setColor(textColor);
            ds.setUnderlineText(false);
            // Clearing bgColor stops a background from being drawn behind the link text.
            ds.bgColor = 0;
        }

        /**
         * Opens the purchase agreement in a web view popup whose height follows the same
         * container-minus-status-bar rule as the coupon picker.
         */
        private void openAgreement() {
            SimpleWebViewPopup.show(popup.getContext(), "用户购买协议",
                    "https://mp.app.example/publics/buy-notice", popup.container.getHeight() - ImmersionBar.getStatusBarHeight(popup.getContext()));
        }
    }
}
