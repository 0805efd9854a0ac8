/*
 * A bottom popup that shows one pre-order's price breakdown and takes payment through WeChat Pay
 * or Alipay, with an optional member discount card and balance deduction. showPopup must set
 * preOrder and listener before the popup is shown, because onCreate binds views and then fills
 * them from preOrder. Prices are always recomputed from three inputs: preOrder, discountCard and
 * coinSwitch. pay and submitPayment create the transaction, store transactionId and hand off to
 * the pay SDK, while any activity resume polls that transaction for status 2. onDismiss
 * unregisters the polling, closes an unpaid cancelable transaction and reports the result to the
 * Callback once through setPaid.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.core.AppContextHolder;
import app.core.CallbackMarker;
import app.core.DensityUtils;
import app.core.DeviceIdStore;
import app.core.EventTracker;
import app.core.GsonProvider;
import app.core.ImageLoader2;
import app.core.MoneyFormatter;
import app.core.OrderRepository;
import app.core.PayListener;
import app.core.PayHelper2;
import app.core.PriceFormatter;
import app.core.MainHandler;
import app.core.ServiceLocator;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.VerticalImageSpan;

import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.utils.CryptoUtils;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PreOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.fragment.web.SimpleWebViewPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import io.github.telbevel.theme.ThemeUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Mutable fields carry the flow's state: discountCard and coinSwitch feed every price calculation,
 * transactionId stays empty until payTransaction succeeds, and paid, cancelable and
 * cancelledByUser decide what onDismiss sends to the server.
 */
public class ShopPreOrderPayPopup extends BottomPopupView {

    /**
     * onResult fires at most once because setPaid clears the listener. After a successful payment
     * the listener is already null when the popup closes, so onDismiss is called only when no
     * result was delivered before dismissal.
     */
    public interface Callback {
        void onResult(boolean success, String transactionId);
        void onDismiss();
    }

    public PreOrderBean preOrder;

    public LinearLayout container;
    public ImageView coverImage;
    public TextView titleText;
    public TextView priceText;
    public TextView descText;
    public TextView discountCardText;
    public TextView countText;
    public TextView memberCardText;
    public TextView priceDescTitle;
    public TextView priceDescText;
    public TextView agreementText;
    public ImageView checkView;
    public AppCompatButton payButton;
    public TextView buyNoticeText;
    public TextView payMethodText;
    public FrameLayout memberCardLayout, discountCardLayout, buyCountLayout;
    /**
     * Stays WECHAT unless the base data's first pay method or the pay method picker changes it;
     * submitPayment turns it into the numeric code sent to the server.
     */
    public PayType payType = PayType.WECHAT;
    public SwitchButton coinSwitch;
    public TextView coinText;
    public FrameLayout coinLayout;
    public Callback listener;
    /**
     * Set only through setPaid; when true, onDismiss skips closing the transaction.
     */
    public boolean paid = false;
    /**
     * Cleared by bindPreOrder for type 3 pre-orders, which makes onDismiss leave their transaction
     * open.
     */
    public boolean cancelable = true;
    /**
     * Picks the close reason in onDismiss: "" when true, "10" when false.
     */
    public boolean cancelledByUser = false;
    /**
     * Null when the context is not a LifecycleOwner; hasOrderContext checks it before polling and
     * before closing.
     */
    public OrderRepository orderApi;
    public String transactionId;
    public OrderBean order;

    public int coverWidth;
    public int coverHeight;
    /**
     * Member card picked in the coupon popup; null means none. Its getDiscount is subtracted in
     * pay, getBalance and buildSavedText.
     */
    public YfsCardBean discountCard;
    /**
     * Copied from preOrder in bindPreOrder and shown as "N张可用" while no card is selected.
     */
    public int memberCardCount;

    public ShopPreOrderPayPopup(@NonNull Context context) {
        super(context);
        // The repository is bound to the context's lifecycle, so only a LifecycleOwner context
        // gets one.
        if (context instanceof LifecycleOwner) {
            orderApi = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    /**
     * Shows the pre-order pay popup for a pre-order; while it is open, every activity resume asks
     * the server whether the order was paid.
     */
    public static void showPopup(Context context, PreOrderBean preOrder, Callback callback) {
        ShopPreOrderPayPopup popup = new ShopPreOrderPayPopup(context);
        popup.preOrder = preOrder;
        popup.listener = callback;
        // Paired with the unregister call in onDismiss; from here until dismissal, every activity
        // resume in the app triggers a status query.
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(popup.lifecycleCallbacks);
        new XPopup.Builder(context).asCustom(popup).show();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_order_pay;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Marking the close as user-initiated makes onDismiss close the transaction with reason ""
        // instead of "10".
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            cancelledByUser = true;
            dismiss();
        });

        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());

        container = findViewById(R.id.ll_container);
        buyNoticeText = findViewById(R.id.tv_buy_notice);
        coverImage = findViewById(R.id.iv_cover);
        titleText = findViewById(R.id.tv_title);
        priceText = findViewById(R.id.tv_price);
        descText = findViewById(R.id.tv_desc);
        priceDescTitle = findViewById(R.id.tv_price_desc_title);
        priceDescText = findViewById(R.id.tv_price_desc);
        discountCardText = findViewById(R.id.tv_discount_card);
        countText = findViewById(R.id.tv_count);
        memberCardText = findViewById(R.id.tv_member_card);
        discountCardLayout = findViewById(R.id.fl_discount_card);
        buyCountLayout = findViewById(R.id.fl_buy_count);
        memberCardLayout = findViewById(R.id.fl_member_card);
        coinLayout = findViewById(R.id.fl_coin_layout);
        coinText = findViewById(R.id.tv_coin);
        // The coupon popup opens 30 ms later through CouponPopupTask, which checks again at run
        // time whether this popup was dismissed.
        findViewById(R.id.fl_member_card).setOnClickListener(v -> {
            MainHandler.get().postDelayed(new CouponPopupTask(this), 30L);
        });

        payButton = findViewById(R.id.btn_pay);
        checkView = findViewById(R.id.check_view);
        // Each tap flips the box, stores the choice in DeviceIdStore so it survives to the next
        // popup, and enables the pay button to match.
        checkView.setOnClickListener(v -> {
            checkView.setSelected(!checkView.isSelected());
            DeviceIdStore.setBuyAgreementChecked(checkView.isSelected());
            payButton.setEnabled(checkView.isSelected());
        });

        // Starts unchecked and disabled unless a stored acceptance exists.
        checkView.setSelected(false);
        payButton.setEnabled(false);
        if (DeviceIdStore.isBuyAgreementChecked()) {
            checkView.setSelected(true);
            payButton.setEnabled(true);
        }

        agreementText = findViewById(R.id.tv_agreement);
        // LinkMovementMethod is what routes taps to AgreementSpan.onClick; a highlight color of 0
        // removes the pressed background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(0);
        linkAgreement();

        payMethodText = findViewById(R.id.tv_pay_method);
        payMethodText.setOnClickListener(new PayMethodClickListener(this));

        // The base data may arrive after onCreate returns; applyFirstPayMethod then replaces the
        // default payType.
        loadBaseData();

        coinSwitch = findViewById(R.id.sb_user_coin);
        int colorPrimary = ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int themeLinePrimary = ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        coinSwitch.setColors(colorPrimary, colorPrimary, themeLinePrimary, themeLinePrimary);
        // Toggling the balance switch changes getBalance and buildSavedText, so every price text
        // is rebuilt.
        coinSwitch.setOnCheckedChangeListener((sb, isChecked) -> refreshPriceViews());

        showBuyNotice();

        // This runs last because it reads coinSwitch and the views found above. Both showBuyNotice
        // and this need preOrder set before onCreate() runs. With preOrder null, both leave the layout's
        // own text.
        bindPreOrder();
    }

    /**
     * Maps the stored first pay method: "1" selects WeChat and "2" selects Alipay. Any other value
     * keeps the current payType and leaves payMethodText as it is.
     */
    private void applyFirstPayMethod(BaseDataBean baseData) {
        String firstPayMethod = BaseDataManager.INSTANCE.getFirstPayMethod();
        if (TextUtils.equals("1", firstPayMethod)) {
            setPayMethod(PayType.WECHAT);
        } else if (TextUtils.equals("2", firstPayMethod)) {
            setPayMethod(PayType.ALI);
        }
    }

    /**
     * Opens the pay method picker preselected with the current payType. The choice goes through
     * setPayMethod, which updates both the field and its label.
     */
    public static class PayMethodClickListener implements View.OnClickListener {

        public final ShopPreOrderPayPopup popup;

        public PayMethodClickListener(ShopPreOrderPayPopup popup) {
            this.popup = popup;
        }

        @Override
        @CallbackMarker
        public void onClick(View v) {
            OrderPayMethodPopup.show(popup.getContext(), popup.payType,
                    type -> applyPayMethod(type));
        }

        private void applyPayMethod(PayType type) {
            ShopPreOrderPayPopup.applyPayMethod(popup, type);
        }
    }

    public static void applyPayMethod(ShopPreOrderPayPopup popup, PayType type) {
        popup.setPayMethod(type);
    }

    /**
     * payType is the field that submitPayment reads, so this label and the method actually used
     * stay in step.
     */
    private void setPayMethod(PayType type) {
        payType = type;
        payMethodText.setText(buildPayMethodText(type));
    }

    /**
     * The "#" in the template is the only one, so indexOf finds it, and a VerticalImageSpan
     * covering that single character draws the pay icon in its place. For WECHAT the text is
     * "优先使用#微信支付，更换支付方式" and the icon sits at index 4.
     */
    public final CharSequence buildPayMethodText(PayType type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String typeName = type == PayType.WECHAT ? "微信支付" : "支付宝支付";
        int iconRes = type == PayType.WECHAT ? R.drawable.base_ic_pay_sm_wechat : R.drawable.base_ic_pay_sm_alipay;

        String content = String.format("优先使用#%s，更换支付方式", typeName);
        builder.append(content);
        int iconPos = content.indexOf("#");
        builder.setSpan(
                new VerticalImageSpan(getContext(), iconRes, 4, DensityUtils.dpToPx(3.0F), DensityUtils.dpToPx(3.0F)),
                iconPos, iconPos + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        return builder;
    }

    /**
     * Clickable span over the agreement title. A click opens the agreement page 30 ms later in a
     * web popup as tall as the container; updateDrawState paints it in the primary color with no
     * underline and no background.
     */
    public static class AgreementSpan extends ClickableSpan {

        public final ShopPreOrderPayPopup popup;

        public AgreementSpan(ShopPreOrderPayPopup popup) {
            this.popup = popup;
        }

        @Override
        @CallbackMarker
        public void onClick(@NonNull View widget) {
            MainHandler.get().postDelayed(() -> openAgreementPage(), 30L);
        }

        private void openAgreementPage() {
            SimpleWebViewPopup.show(popup.getContext(), "用户购买协议",
                    "https://mp.app.example/publics/buy-notice", popup.container.getHeight());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(popup.getResources().getColor(R.color.common_primary_color));
            ds.setUnderlineText(false);
            ds.bgColor = 0;
        }
    }

    /**
     * Opens the coupon popup for the current pre-order and writes the selected card back into
     * discountCard, after which the prices are refreshed.
     */
    public static class CouponPopupTask implements Runnable {

        public final ShopPreOrderPayPopup popup;

        public CouponPopupTask(ShopPreOrderPayPopup popup) {
            this.popup = popup;
        }

        private void applyCouponCard(YfsCardBean memberCard) {
            popup.discountCard = memberCard;
            ShopPreOrderPayPopup.refreshPriceFrom(popup);
        }

        @Override
        @CallbackMarker
        public void run() {
            // The task was posted with a delay, so the popup may already be gone when it runs.
            if (popup.isDismiss()) {
                return;
            }
            // preOrder must be set here; only preParams may be null, and it yields an empty
            // activityId.
            String activityId = popup.preOrder.getPreParams() == null ? ""
                    : popup.preOrder.getPreParams().activityId;
            // The amount passed is the rate-discounted price before any card, and the current
            // card's id lets the coupon popup mark it as selected.
            ShopOrderPayCouponPopup.showWithDetails(popup.getContext(), popup.container.getHeight(), activityId,
                    String.valueOf(popup.preOrder.getType()), MoneyFormatter.format(ShopPreOrderPayPopup.calcDiscountedPriceFrom(popup, false)), popup.discountCard != null ? popup.discountCard.getMemberCardId() : "",
                    memberCard -> applyCouponCard(memberCard));
        }
    }

    public static void refreshPriceFrom(ShopPreOrderPayPopup popup) {
        popup.refreshPriceViews();
    }

    /**
     * Requires discountCard to be non-null. The first two characters "减¥" get the title color at
     * 12sp, and everything from index 2 to the end, the amount, is bold.
     */
    public final CharSequence buildDiscountText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = String.format("减¥%s", MoneyFormatter.format(BigDecimal.valueOf(discountCard.getDiscount())));
        builder.append(content);
        builder.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(getContext(), R.attr.theme_text_title_color)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12.0F)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss() {
        // Unregistering first stops further status polls for a popup that is closing.
        super.onDismiss();
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // A close is sent only when the payment is unfinished, the pre-order is not type 3 and a
        // transaction was created. Reason "" marks a user or SDK cancel, and "10" covers any other
        // dismissal.
        if (!paid && cancelable) {
            if (hasOrderContext()) {
                orderApi.closeTransaction(transactionId,
                        cancelledByUser ? "" : "10",
                        new TypedResponseCallback<>(String.class));
            }
        }
        if (listener != null) {
            listener.onDismiss();
        }
        // When nothing was paid this delivers onResult(false, transactionId) after onDismiss; when
        // a payment already succeeded, the listener is null and nothing more is sent.
        setPaid(paid);
    }

    /**
     * onPayResult is delivered at most once, because the listener is cleared right after. The
     * method is synchronized because the pay SDK callbacks and onDismiss() can both reach it.
     */
    public final synchronized void setPaid(boolean paid) {
        this.paid = paid;
        if (listener != null) {
            listener.onResult(paid, transactionId);
            listener = null;
        }
    }

    /**
     * Any activity resuming, such as coming back after leaving for a pay app, triggers one
     * transaction query while the popup is registered.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}
        @Override
        public void onActivityStarted(@NonNull Activity activity) {}
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            pollOrder(ShopPreOrderPayPopup.this);
        }
        @Override
        public void onActivityPaused(@NonNull Activity activity) {}
        @Override
        public void onActivityStopped(@NonNull Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    };

    /**
     * 查询订单状态
     */
    public final void queryOrderStatus() {
        // Does nothing until submitPayment has stored a transactionId. A status of 2 marks the
        // popup paid and dismisses it; any other status or a failure leaves it open.
        if (!hasOrderContext()) return;
        orderApi.getTransaction(transactionId, new TypedResponseCallback<OrderBean>(OrderBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
            @Override
            public void onSuccess(PageResponse<OrderBean> response) {
                super.onSuccess(response);
                // Keeps the latest server copy of the transaction; pay later passes this field to
                // notifyResellingOrder.
                order = response.getData();
                if (order == null) return;
                if (order.getStatus() == 2) {
                    // 付款成功了
                    applyPaid(ShopPreOrderPayPopup.this, true);
                    ShopPreOrderPayPopup.this.dismiss();
                }
            }
        });
    }

    public static void pollOrder(ShopPreOrderPayPopup popup) {
        popup.queryOrderStatus();
    }

    public static void applyPaid(ShopPreOrderPayPopup popup, boolean b) {
        popup.setPaid(b);
    }

    public final boolean hasOrderContext() {
        return orderApi != null && !TextUtils.isEmpty(transactionId);
    }

    /**
     * 绑定订单数据
     */
    public final void bindPreOrder() {
        // Runs once from onCreate. Every row's visibility and text comes from preOrder here, and
        // refreshPriceViews is called last, after memberCardCount and coinSwitch are set.
        if (preOrder == null){
            return;
        }
        if (preOrder.getPreParams() != null && !TextUtils.isEmpty(preOrder.getPreParams().activityId)) {
            PriceFormatter.report("payment_index", "payment_index", "payment_window", "show", preOrder.getPreParams().activityId);
        }

        // 标题
        titleText.setText(preOrder.getTitle());

        // 封面
        String coverUrl = preOrder.getThumbnailObj() == null ? "" : preOrder.getThumbnailObj().getUrl();
        ImageLoader2.load(coverImage, coverUrl, coverWidth, coverHeight,
                coverHeight, R.color.transparent);

        memberCardCount = preOrder.getAvailableMemberCardAmount();
        // 类型3的订单关闭弹窗时不取消交易
        if (preOrder.getType() == 3) {
            cancelable = false;
        }
        descText.setText("见萌提醒： \n请根据自身情况理性购买哦~~");

        // Type 1 labels the price as a unit price ("单价").
        if (preOrder.getType() == 1) {
            priceText.setText(buildPriceText("单价 ¥%s", preOrder));
        } else {
            priceText.setText(buildPriceText("¥%s", preOrder));
        }

        // The rate appears to be on a scale of 100: 0 and 100 hide the row. The label divides by
        // ten, so a rate of 85 gives 8.5 before compact formatting, shown as a "折" value.
        boolean showDiscount = preOrder.getDiscountRate() != 0 && preOrder.getDiscountRate() != 100;
        discountCardLayout.setVisibility(showDiscount ? View.VISIBLE : View.GONE);
        discountCardText.setText(String.format("%s折", MoneyFormatter.formatCompact(BigDecimal.valueOf(preOrder.getDiscountRate() * 0.1f))));

        // The count row appears only for a positive amount, though its text is set either way.
        buyCountLayout.setVisibility(preOrder.getAmount() > 0 ? View.VISIBLE : View.GONE);
        countText.setText(String.format("%d张", preOrder.getAmount()));

        memberCardLayout.setVisibility(preOrder.isCanUseMemberCards() ? View.VISIBLE : View.GONE);

        // The row shows whenever the pre-order allows balance, but the switch is checked and
        // enabled only with a positive balance. A zero balance therefore shows a disabled,
        // unchecked switch.
        boolean canUseCoin = preOrder.isCanUseBalance() && getTotalBalance() > 0;
        coinLayout.setVisibility(preOrder.isCanUseBalance() ? View.VISIBLE : View.GONE);
        coinSwitch.setChecked(canUseCoin);
        coinSwitch.setEnabled(canUseCoin);
        priceDescTitle.setText(preOrder.getDiscountEx());
        refreshPriceViews();
    }

    /**
     * Colors the formatted price red at 15sp. indexOf finds its first occurrence in the filled
     * template, which with "单价 ¥%s" begins right after the "¥".
     */
    public final CharSequence buildPriceText(String template, PreOrderBean preOrder) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String price = MoneyFormatter.format(BigDecimal.valueOf(preOrder.getPrice()));
        String content = String.format(template, price);
        builder.append(content);
        int start = content.indexOf(price);
        int end = start + price.length();
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getApplication(),
                R.color.text_color_my_red)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(15.0F)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 显示购买须知
     */
    public final void showBuyNotice() {
        // Joins the notice lines with "\n" and adds no trailing newline. A null or empty list, or
        // an empty result, leaves the layout's own text.
        StringBuilder sb = new StringBuilder();
        if (preOrder != null && preOrder.getBuyNotice() != null) {
            List<String> buyNotice = preOrder.getBuyNotice();
            int size = buyNotice.size();
            for (int i = 0; i < size; i++) {
                if (i + 1 == size) {
                    sb.append(buyNotice.get(i));
                } else {
                    sb.append(buyNotice.get(i));
                    sb.append("\n");
                }
            }
        }
        if (!TextUtils.isEmpty(sb)) {
            buyNoticeText.setText(sb);
        }
    }

    public final void loadBaseData() {
        BaseDataManager.INSTANCE.getBaseData(null, this::applyFirstPayMethod);
    }

    public static void notifyResellingFrom(ShopPreOrderPayPopup popup, OrderBean orderBean, int status) {
        popup.notifyResellingOrder(orderBean, status);
    }

    /**
     * Acts only on type 3 orders whose reselling data has a profile, and sends an IM order message
     * with the given status to that profile. It does nothing when no IM service is available.
     */
    public final void notifyResellingOrder(OrderBean order, int status) {
        if (order == null || order.getReselling() == null) return;
        if (order.getType() != 3) return;
        OutputBean reselling = order.getReselling();
        if (reselling.getProfile() == null) return;
        IImService imService = ServiceLocator.getInstance().getImService();
        if (imService != null) {
            imService.sendOrderMessage(reselling.getProfile().getId(), order, status);
        }
    }

    /**
     * Expects the layout text to contain "《用户购买协议》"; the clickable span runs from that title to
     * the end of the text.
     */
    public final void linkAgreement() {
        if (agreementText.getText() == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = agreementText.getText().toString();
        int index = content.indexOf("《用户购买协议》");

        builder.append(content);
        builder.setSpan(new AgreementSpan(this), index, content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(builder);

    }

    /**
     * 下单入口，余额可全额抵扣时先弹出余额支付确认
     */
    public final void pay() {
        if (preOrder == null) {
            return;
        }
        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }
        // payPrice is the rate-discounted price minus the card. getBalance returns the same
        // quantity when the switch is on and the balance covers it, so the two strings match only
        // when the balance pays the whole amount.
        String payPrice = MoneyFormatter.format(calcDiscountedPrice(false)
                .subtract(BigDecimal.valueOf(discountCard == null ? 0 : discountCard.getDiscount())));
        String balance = getBalance();
        // The balance confirmation shows only when the balance string matches the formatted payable
        // amount exactly, for example "100.00" against "100.00". Otherwise the order is submitted
        // at once.
        if (TextUtils.equals(payPrice, balance)) {
            // order is set only by queryOrderStatus, so before any successful poll it is null and
            // this call does nothing.
            notifyResellingOrder(order, 1);
            ShopBalancePayPopup.show(getContext(), balance, v -> {
                submitPayment();
            });
        } else {
            submitPayment();
        }
    }

    /**
     * 提交预订单到后台
     */
    public final void submitPayment() {
        if (preOrder == null) return;
        // Checked again because this method is also reached from the balance confirmation popup.
        if (!checkView.isSelected()){
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }
        // The loading dialog is dismissed in both the failure and the success callbacks.
        WaitLoadingHelper.instance.showLoading(getContext(), "", true);

        if (preOrder.getPreParams() != null && !TextUtils.isEmpty(preOrder.getPreParams().activityId)) {
            PriceFormatter.report("payment_index", "third_payment", "payment_button", "click", preOrder.getPreParams().activityId);
        }

        // The branches below treat code 1 as WeChat and code 2 as Alipay. Any other code starts no
        // SDK payment, and the popup stays open.
        int payTypeValue = PayHelper2.getPayTypeCode(payType);

        String memberCard = discountCard != null ? discountCard.getMemberCardId() : null;
        String activityId = preOrder.getPreParams() == null ? "" : preOrder.getPreParams().activityId;
        String boxId = preOrder.getPreParams() == null ? "" : preOrder.getPreParams().boxId;
        String resellingId = preOrder.getPreParams() == null ? "" : preOrder.getPreParams().resellingId;
        String profileActivityId = preOrder.getPreParams() == null ? "" : preOrder.getPreParams().profileActivityId;
        // Uses the same strictly-between-0-and-100 range as calcDiscountedPrice to flag a
        // discounted purchase.
        String boughtType = preOrder.getDiscountRate() > 0 && preOrder.getDiscountRate() < 100 ? "1" : "";

        // Balance is sent as getBalance's string, which is "" when no balance is used; memberCard
        // is null when no card is selected.
        orderApi.payTransaction(String.valueOf(preOrder.getType()), String.valueOf(payTypeValue),
                activityId, boxId, resellingId, profileActivityId,
                getBalance(), memberCard, String.valueOf(preOrder.getAmount()),
                boughtType, new TypedResponseCallback<PayOrderBean>(PayOrderBean.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);

                ToastUtils.show(msg);
                WaitLoadingHelper.instance.dismiss();
            }
            @Override
            public void onSuccess(PageResponse<PayOrderBean> response) {
                super.onSuccess(response);
                WaitLoadingHelper.instance.dismiss();
                PayOrderBean data = response.getData();
                // Without data, transactionId stays empty, so later polls and the close in
                // onDismiss do nothing.
                if (data == null) {
                    return;
                }
                OrderBean transaction = data.getTransaction();
                // Both queryOrderStatus and the close in onDismiss() use hasOrderContext, which needs a
                // non-empty transactionId, so they do nothing until this point is reached.
                transactionId = transaction.getTransactionId();

                if (transaction.getStatus() == 2) {
                    // With paid set, onDismiss() skips closeTransaction. The flag keeps the close reason
                    // "" if that rule ever changes.
                    cancelledByUser = true;
                    applyPaid(ShopPreOrderPayPopup.this, true);
                    ShopPreOrderPayPopup.this.dismiss();
                } else {
                    // Status 1 is sent for a transaction that was created but is not yet paid.
                    notifyResellingFrom(ShopPreOrderPayPopup.this, transaction, 1);
                    if (payTypeValue == 1) {
                        EventTracker.track("gift", "flower", "008", 1, "wechat", "¥", true, 1);
                        String wechatObj = response.getData().getWechatPayObj();
                        String wxPayInfo = "";
                        try {
                            wxPayInfo = CryptoUtils.decrypt(wechatObj);
                        } catch (Exception e) {
                        }
                        WechatPayModel wechatPayModel = GsonProvider.getGson().fromJson(wxPayInfo, WechatPayModel.class);
                        PayHelper2.initWechatApi(ShopPreOrderPayPopup.this.getContext())
                                .pay(wechatPayModel, new PayListener() {
                                    @Override
                                    public void onSuccess() {
                                        applyPaid(ShopPreOrderPayPopup.this, true);
                                        ShopPreOrderPayPopup.this.dismiss();
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        ToastUtils.show("微信：" + errMsg);
                                        // Errors and cancels mark the close as user-initiated, so
                                        // onDismiss() closes the transaction with reason "" instead of
                                        // "10".
                                        cancelledByUser = true;
                                        ShopPreOrderPayPopup.this.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        ToastUtils.show("微信取消");
                                        cancelledByUser = true;
                                        ShopPreOrderPayPopup.this.dismiss();
                                    }
                                });

                    } else if (payTypeValue == 2) {
                        EventTracker.track("gift", "flower", "008", 1, "alipay", "¥", true, 1);
                        // The Alipay SDK call needs an Activity, so the popup's context must be
                        // one on this path.
                        PayHelper2.createRequest().pay((Activity) ShopPreOrderPayPopup.this.getContext(),
                                response.getData().getAlipayOrderString(),
                                new PayListener() {
                                    @Override
                                    public void onSuccess() {
                                        applyPaid(ShopPreOrderPayPopup.this, true);
                                        ShopPreOrderPayPopup.this.dismiss();
                                    }

                                    // Unlike the WeChat branch, an Alipay error or cancel shows no
                                    // toast before the popup closes.
                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        cancelledByUser = true;
                                        ShopPreOrderPayPopup.this.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                        cancelledByUser = true;
                                        ShopPreOrderPayPopup.this.dismiss();
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * 按折扣率计算金额
     *
     * @return used 为 true 时返回折扣减免的金额，否则返回折后价格
     */
    public final BigDecimal calcDiscountedPrice(boolean used) {
        // Trace with an origin price of 100 and a rate of 80: used=false returns about 80, and
        // used=true returns about 20. The rate is a float, so the BigDecimal carries float
        // precision until it is formatted. A rate of 0, 100 or outside that range returns the full
        // origin price, or 0 when used is true.
        float rate;
        if (preOrder.getDiscountRate() > 0 && preOrder.getDiscountRate() < 100) {
            if (used) {
                rate = (1 - (preOrder.getDiscountRate() * 1f / 100));
            } else {
                rate = preOrder.getDiscountRate() * 1f / 100;
            }
            return BigDecimal.valueOf(preOrder.getOriginPrice()).multiply(BigDecimal.valueOf(rate));
        } else {
            if (used) {
                return BigDecimal.valueOf(0);
            } else {
                return BigDecimal.valueOf(preOrder.getOriginPrice());
            }
        }
    }

    /**
     * 获取本次使用的余额抵扣金额
     */
    private String getBalance() {
        if (preOrder == null) {
            return "";
        }
        // The result is the balance deduction, min(rate price minus card, total balance), or zero
        // with the switch off. Example: with a rate price of 80, a card of 10 and a balance of 50,
        // uu is 70, which is capped to 50; with a balance of 100 the result is 70.
        BigDecimal cardDiscount = BigDecimal.valueOf(discountCard == null ? 0 : discountCard.getDiscount());
        BigDecimal voucherDiscount = calcDiscountedPrice(false);
        BigDecimal userCoinTotal = BigDecimal.valueOf(getTotalBalance());

        // 余额抵扣运算逻辑
        BigDecimal discount = BigDecimal.valueOf(0.0);
        discount = discount.add(cardDiscount);
        if (preOrder.isCanUseBalance() && coinSwitch.isChecked()) {
            BigDecimal uu = voucherDiscount.subtract(cardDiscount);
            // 抵扣金额不能超过余额总额
            if (uu.compareTo(userCoinTotal) > 0) {
                // 当uu大于余额总额时，直接取余额总额
                discount = discount.add(userCoinTotal);
            } else {
                discount = discount.add(uu);
            }
        }

        // The card was added to discount only to be removed again here, so flowerPrice is just the
        // balance part.
        BigDecimal flowerPrice = discount.subtract(cardDiscount);
        // 如果结果是0.00的话直接返回空字符串
        String result = MoneyFormatter.format(flowerPrice);
        // A zero deduction becomes "", which is what refreshPriceViews and submitPayment treat as
        // no balance used.
        if ("0.00".equals(result)) {
            return "";
        } else{
            return result;
        }
    }

    /**
     * 获取用户余额
     */
    private double getTotalBalance() {
        return this.preOrder == null ? 0 : preOrder.getProfileBalance();
    }

    /**
     * Besides building the "共减" text, this also sets the pay button label, so it must run after
     * payButton is found.
     */
    public final SpannableStringBuilder buildSavedText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (preOrder != null) {
            BigDecimal originPrice = BigDecimal.valueOf(preOrder.getOriginPrice());
            BigDecimal cardDiscount = BigDecimal.valueOf(discountCard == null ? 0 : discountCard.getDiscount());
            BigDecimal voucherDiscount = calcDiscountedPrice(true);
            BigDecimal userCoinTotal = BigDecimal.valueOf(getTotalBalance());

            // 余额抵扣运算逻辑
            BigDecimal discount = BigDecimal.valueOf(0);
            // Total savings start as the card plus the rate saving. Balance then covers the rest
            // of the origin price, up to the user's total: with an origin of 100, a rate saving of
            // 20, a card of 10 and a balance of 50, uu is 70, capped to 50, for total savings of
            // 80 and a button showing 20.
            discount = discount.add(cardDiscount).add(voucherDiscount);
            if (preOrder.isCanUseBalance() && coinSwitch.isChecked()) {
                BigDecimal uu = originPrice.subtract(cardDiscount).subtract(voucherDiscount);
                // 抵扣金额不能超过余额总额
                if (uu.compareTo(userCoinTotal) > 0) {
                    // 当uu大于余额总额时，直接取余额总额
                    discount = discount.add(userCoinTotal);
                } else {
                    discount = discount.add(uu);
                }
            }

            String youhui = "";
            // A positive preOrder discount is added only to the displayed savings, not to the
            // amount on the pay button.
            if (preOrder.getDiscount() > 0) {
                youhui = "¥" + MoneyFormatter.format(discount.add(BigDecimal.valueOf(preOrder.getDiscount())));
            } else {
                youhui = "¥" + MoneyFormatter.format(discount);
            }

            String savingMoney = MoneyFormatter.format(originPrice.subtract(discount));
            payButton.setText(String.format("立即支付 ¥%s", savingMoney));

            String content = String.format("共减%s", youhui);
            int start = content.indexOf(youhui);
            int end = start + youhui.length();
            builder.append(content);
            // The spans start at start + 1, which skips the "¥", so only the digits are red, bold
            // and 18sp.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContextHolder.getApplication(), R.color.text_color_my_red)), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(18.0F)), start + 1, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    /**
     * The card row has three states: a count badge when cards exist but none is selected, "暂无可用"
     * when none exist, and the red reduction text once a card is picked.
     */
    public final void refreshPriceViews() {
        if (discountCard == null) {
            if (memberCardCount > 0) {
                memberCardText.setText(String.format("%d张可用", memberCardCount));
                memberCardText.setTextColor(Color.parseColor("#FFFFFF"));
                memberCardText.setTextSize(12f);
                memberCardText.setBackgroundResource(R.drawable.shop_bg_coupon_selector);
            } else {
                memberCardText.setText("暂无可用");
                memberCardText.setTextColor(ThemeUtils.getColor(getContext(), R.attr.theme_text_content_secondary_color));
                memberCardText.setTextSize(14f);
                memberCardText.setBackgroundResource(R.color.transparent);
            }
        } else {
            memberCardText.setText(buildDiscountText());
            memberCardText.setTextColor(ContextCompat.getColor(AppContextHolder.getApplication(), R.color.text_color_my_red));
            memberCardText.setTextSize(14f);
            memberCardText.setBackgroundResource(R.color.transparent);
        }
        priceDescText.setText(buildSavedText());

        // The same string fills both the coin count and the yuan amount, so one coin is shown as
        // one yuan.
        String uubiQuan = getBalance(); // 本次使用的余额抵扣金额
        if (TextUtils.isEmpty(uubiQuan)) {
            coinText.setText("");
        } else {
            String coinMoney = uubiQuan; // 萌币价格
            coinText.setText(String.format("使用%s萌币≈¥%s", uubiQuan, coinMoney));
        }
    }

    /**
     * Static entry to calcDiscountedPrice used by CouponPopupTask.
     */
    public static BigDecimal calcDiscountedPriceFrom(ShopPreOrderPayPopup popup, boolean used) {
        return popup.calcDiscountedPrice(used);
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
    }
}
