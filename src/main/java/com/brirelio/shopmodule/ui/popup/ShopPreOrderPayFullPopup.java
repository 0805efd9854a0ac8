/*
 * Shows a full-screen checkout for a pre-order. It fills the header, price, discount, coupon and
 * coin sections from preOrder, lets the user pick a payment method and a coupon, then creates a
 * transaction on the server and hands it to the WeChat or Alipay SDK, or first to a coin-only
 * confirm popup. The shown amounts come from calcPayAmount, getBalance and buildSummaryText, which
 * all read the shared preOrder, selectedCard and coinSwitch, so refreshDiscountViews is rerun
 * whenever the card or the coin switch changes. The returned transactionId is the key for
 * refreshOrder, for closing an unpaid transaction in onDismiss() and for the id passed to
 * PayResultListener, which setPaySuccess notifies at most once.
 */
package com.brirelio.shopmodule.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;
import app.core.AppRouter;
import app.core.BaseProductAdapter;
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
import app.core.SpacingItemDecoration;
import app.core.ThemeUtils;
import app.core.TitleBarListener;
import app.core.ToastUtils;
import app.core.TypedResponseCallback;
import app.core.VerticalImageSpan;

import cn.iwgang.countdownview.CountdownView;
import com.brirelio.baselib.dialog.WaitLoadingHelper;
import com.brirelio.baselib.utils.Base64Util;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.widget.SwitchButton;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.shop.yfs.OrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PayOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.PreOrderBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsOrderRecommendBean;
import com.brirelio.basemodule.bean.shop.yfs.YfsProductBean;
import com.brirelio.basemodule.fragment.popup.CommonConfirmPopup;
import com.brirelio.basemodule.fragment.popup.OrderPayMethodPopup;
import com.brirelio.basemodule.fragment.web.SimpleWebViewPopup;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.service.IImService;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.pay.PayType;
import com.brirelio.pay.wechat.WechatPayModel;
import com.brirelio.shopmodule.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.lxj.xpopup.impl.FullScreenPopupView;


import java.math.BigDecimal;
import java.util.List;

public class ShopPreOrderPayFullPopup extends FullScreenPopupView implements TitleBarListener {

    /**
     * Source of every displayed and submitted value; most methods return early or show nothing
     * while it is null.
     */
    public PreOrderBean preOrder;
    /**
     * Starts as WECHAT and stays so unless base data names method "2" or the user picks another
     * one in the pay-method popup.
     */
    public PayType payType = PayType.WECHAT;
    /**
     * Copied from the pre-order in bindPreOrder; refreshDiscountViews shows "N张可用" only while it
     * is above zero and no card is selected.
     */
    public int memberCardCount;
    public int cornerRadius;
    public int imageSize;
    /**
     * Null when the context isn't a LifecycleOwner. isOrderValid then fails, so polling and
     * closing a transaction are skipped.
     */
    public OrderRepository orderRepository;
    public PayResultListener resultListener;
    /**
     * Empty until requestPay gets a response; until then isOrderValid is false and the popup
     * neither polls nor closes anything.
     */
    public String transactionId;
    /**
     * Set only through the coupon popup callback; a null card counts as a discount of zero in
     * every amount calculation.
     */
    public YfsCardBean selectedCard;
    /**
     * Read by onDismiss() to decide whether an unpaid transaction must be closed.
     */
    public boolean paySuccess = false;
    /**
     * Cleared for pre-orders of type 3, which stops onDismiss() from ever closing their
     * transaction.
     */
    public boolean cancellable = true;
    /**
     * Filled only by refreshOrder; checkAndPay passes it to sendOrderMessage, which returns at
     * once while it is still null.
     */
    public OrderBean order;
    /**
     * Chooses the close reason in onDismiss(): true sends an empty reason, false sends "10".
     */
    public boolean userCancelled = false;
    public LinearLayout container;
    public ImageView cover;
    public TextView titleText;
    public TextView priceText;
    public TextView priceDescTitle;
    public TextView priceDesc;
    public LinearLayout recommendLayout;
    public TextView recommendTitle;
    public RecyclerView recyclerView;
    public CountdownView countdownView;
    public TextView discountText;
    public TextView memberCardText;
    public TextView countText;
    public TextView payDescTop;
    public TextView payDescBottom;
    public TextView buyNoticeText;
    public FrameLayout coinLayout;
    public TextView coinText;
    public SwitchButton coinSwitch;
    public LinearLayout myDiscountLayout;
    public FrameLayout userDiscountLayout;
    public FrameLayout discountCardLayout;
    public FrameLayout memberCardLayout;
    public TextView payMethodText;
    public ImageView checkView;
    public TextView agreementText;

    /**
     * Because it is registered on the Application, a resume of any activity in the app, not just
     * the host, triggers a status poll through refreshOrder.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) { }
        @Override
        public void onActivityStarted(@NonNull Activity activity) { }
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            refreshOrder();
        }
        @Override
        public void onActivityPaused(@NonNull Activity activity) { }
        @Override
        public void onActivityStopped(@NonNull Activity activity) { }
        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) { }
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) { }
    };

    /**
     * Sets up only the repository. Without a LifecycleOwner context the repository stays null and
     * the popup can't load or pay.
     */
    public ShopPreOrderPayFullPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            orderRepository = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    public ShopPreOrderPayFullPopup(@NonNull Context context, PreOrderBean preOrder,
                                    PayResultListener resultListener) {
        this(context);
        // Registered only by this constructor and unregistered in onDismiss(). A popup built with the
        // one-argument constructor never polls on resume.
        AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        this.preOrder = preOrder;
        // Values in pixels for the 8dp cover corner and the 120dp cover size that bindPreOrder
        // passes to ImageLoader2.
        cornerRadius = DensityUtils.dpToPx(8.0f);
        imageSize = DensityUtils.dpToPx(120.0f);
        this.resultListener = resultListener;
    }

    /**
     * Entry point: builds the popup with the lifecycle poller registered and shows it with
     * outside-tap cancel and animation turned off. The returned instance is already showing.
     */
    public static ShopPreOrderPayFullPopup show(Context context, PreOrderBean preOrder, PayResultListener resultListener) {
        ShopPreOrderPayFullPopup popup = new ShopPreOrderPayFullPopup(context, preOrder, resultListener);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setNavigationBarColor(ThemeUtils.getPopupBackground(context))
                .setAnimationEnabled(Boolean.FALSE)
                .setCancelable(false)
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getImplLayoutId() {
        // Layout that onCreate looks up every view in; each id used below must exist in it.
        return R.layout.shop_popup_order_pay_full;
    }

    /**
     * Order matters here: every view is looked up before setupBuyNotice, bindPreOrder and
     * getRecommend write to them. payMethodText is found before loadDefaultPayMethod, because its
     * callback calls setPayMethod. coinSwitch is found before bindPreOrder sets its state and
     * refreshDiscountViews reads isChecked().
     */
    @Override
    public void onCreate() {
        super.onCreate();
        View statusBar = findViewById(R.id.v_popup_status);
        // Sizes the spacer view to the status bar height so the title bar isn't drawn under the
        // status bar.
        ViewUtils.setSize(statusBar, -1, ImmersionBar.getStatusBarHeight(getContext()));

        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.p(this);

        // The pay button goes through checkAndPay, which may detour through the coin-only confirm
        // popup before requestPay.
        findViewById(R.id.tv_pay_button).setOnClickListener(
                this::onPayButtonClick);

        container = findViewById(R.id.ll_container);
        buyNoticeText = findViewById(R.id.tv_buy_notice);
        cover = findViewById(R.id.iv_cover);
        titleText = findViewById(R.id.tv_title);
        priceText = findViewById(R.id.tv_price);
        priceDescTitle = findViewById(R.id.tv_price_desc_title);
        priceDesc = findViewById(R.id.tv_price_desc);

        recommendLayout = findViewById(R.id.ll_recommend);
        recommendTitle = findViewById(R.id.tv_recommend_title);
        recyclerView = findViewById(R.id.rv_recommend);
        countdownView = findViewById(R.id.cv_recommend);

        setupRecyclerView();

        discountText = findViewById(R.id.tv_discount_card);
        countText = findViewById(R.id.tv_count);
        memberCardText = findViewById(R.id.tv_member_card);
        payDescTop = findViewById(R.id.tv_pay_desc_top);
        payDescBottom = findViewById(R.id.tv_pay_desc_bot);

        userDiscountLayout = findViewById(R.id.fl_user_discount);
        myDiscountLayout = findViewById(R.id.ll_my_discount);
        discountCardLayout = findViewById(R.id.fl_discount_card);
        memberCardLayout = findViewById(R.id.fl_member_card);
        coinLayout = findViewById(R.id.fl_coin_layout);
        coinText = findViewById(R.id.tv_coin);

        findViewById(R.id.fl_member_card).setOnClickListener(this::onCouponClick);
        checkView = findViewById(R.id.check_view);
        checkView.setOnClickListener(this::onAgreementCheckClick);
        // The agreement box starts cleared and is set only when acceptance was stored earlier by
        // onAgreementCheckClick, so one earlier acceptance carries over to later popups.
        checkView.setSelected(false);
        boolean isAccepted = DeviceIdStore.isAgreementAccepted();
        if (isAccepted) checkView.setSelected(true);
        agreementText = findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(this::onAgreementCheckClick);
        // LinkMovementMethod is needed for the AgreementClickSpan added by setupAgreementText to
        // receive taps. The zero highlight color keeps the pressed span from being painted.
        agreementText.setMovementMethod(
                LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(0);
        setupAgreementText();

        payMethodText = findViewById(R.id.tv_pay_method);
        payMethodText.setOnClickListener(new PayMethodClickListener(this));
        loadDefaultPayMethod();

        // Found after loadDefaultPayMethod but before bindPreOrder, which is the first code that
        // reads or sets the switch.
        coinSwitch = findViewById(R.id.sb_user_coin);

        int primaryColor = io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.colorPrimary);
        int primaryLightColor = io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.theme_line_primary_color);
        coinSwitch.setColors(primaryColor, primaryColor,
                primaryLightColor, primaryLightColor);

        // Any change to the coin switch recomputes the summary and coin texts through
        // refreshDiscountViews.
        coinSwitch.setOnCheckedChangeListener(this::onCoinSwitchChanged);

        setupBuyNotice();
        bindPreOrder();
        getRecommend();
    }

    /**
     * Back uses the same "cancel or keep trying" confirm as the left title button instead of
     * closing straight away.
     */
    @Override
    public boolean onBackPressed() {
        onLeftClick(null);
        return false;
    }

    /**
     * Lays out recommendations in one horizontal row with 10dp spacing between items. It must run
     * before getRecommend sets the adapter.
     */
    public final void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration(
                DensityUtils.dpToPx(10.0f));
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * "试试手气" only closes the confirm dialog. "狠心取消" marks the cancel as user-initiated, which
     * changes the close reason sent in onDismiss().
     */
    @Override
    public void onLeftClick(View v) {
        // Only onCancel acts. Setting userCancelled before dismiss() makes onDismiss() close the
        // transaction with an empty reason instead of "10".
        CommonConfirmPopup.showPopup(
                getContext(),
                "不满意可兑换",
                "确定不试试手气吗？",
                "狠心取消", "试试手气", new CommonConfirmPopup.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        userCancelled = true;
                        dismiss();
                    }
                }
        );
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onRightClick(View v) {

    }

    /**
     * Reports the result at most once. The listener is cleared after the first call, so a later
     * success or the fallback call in onDismiss() doesn't report again. synchronized keeps two
     * callers from both seeing a non-null listener.
     */
    public final synchronized void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
        if (resultListener != null) {
            resultListener.onResult(paySuccess, transactionId);
            resultListener = null;
        }
    }

    /**
     * Loads the recommendation strip for the box in preParams. It does nothing without preParams,
     * hides the strip on error and leaves it as it was on an empty body.
     */
    private void getRecommend() {
        if (preOrder == null) return;
        if (preOrder.getPreParams() == null) return;

        boolean isDarkMode = ThemeUtils.isDarkMode();

        // Text and countdown background colors are picked for dark or light theme before the
        // countdown is shown.
        int textColor = isDarkMode ? Color.parseColor("#D1D1D1") : Color.parseColor("#111111");
        int countdownColor = isDarkMode ? Color.parseColor("#303030") : Color.parseColor("#111111");

        cn.iwgang.countdownview.DynamicConfig config = new cn.iwgang.countdownview.DynamicConfig.Builder()
                .setTimeTextColor(textColor)
                .setBackgroundInfo(new cn.iwgang.countdownview.DynamicConfig.BackgroundInfo()
                        .setColor(countdownColor))
                .build();
        countdownView.dynamicShow(config);

        orderRepository.getRecommendedProducts(
                preOrder.getPreParams().boxId, new TypedResponseCallback<YfsOrderRecommendBean>(
                        YfsOrderRecommendBean.class) {
                    @Override
                    public void onError2(int code, String error) {
                        super.onError2(code, error);
                        recommendLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageSuccess(PageResponse<YfsOrderRecommendBean> response) {
                        super.onPageSuccess(response);
                        YfsOrderRecommendBean result = response.getData();
                        if (result == null) return;

                        recommendLayout.setVisibility(View.VISIBLE);
                        recommendTitle.setText(result.getTitle());

                        // Remaining milliseconds to the deadline. With a past or equal deadline
                        // the diff is zero or negative and the countdown is left unstarted.
                        long diff = DateUtils.parseDate(result.getDeadline()) - System.currentTimeMillis();
                        if (diff > 0L) {
                            countdownView.start(diff);
                        }
                        RecommendAdapter adapter = new RecommendAdapter(
                                result.getActivityBoxProducts());
                        recyclerView.setAdapter(adapter);
                    }
                }
        );
    }

    /**
     * Cells for the recommended products: a 100dp square cover, an optional label image and name,
     * and the market price prefixed with ¥.
     */
    public static class RecommendAdapter extends BaseProductAdapter<YfsProductBean> {
        public int itemSize;
        public int spacing;

        public RecommendAdapter(@Nullable List<YfsProductBean> data) {
            super(R.layout.shop_item_order_recommend, data);
            itemSize = DensityUtils.dpToPx(100.0f);
            spacing = DensityUtils.dpToPx(4.0f);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, YfsProductBean item) {
            ImageView coverView = helper.getView(R.id.iv_cover);
            String coverUrl = item.getThumbnail() == null ? "" : item.getThumbnail().getUrl();

            // The 4dp spacing value goes in the same position where bindPreOrder passes its corner
            // radius.
            ImageLoader2.load(coverView, coverUrl, spacing, itemSize, itemSize, R.color.transparent);

            ImageView coverTagView = helper.getView(R.id.iv_cover_tag);
            // An empty label URL clears the tag image so a recycled cell doesn't keep the label of
            // an earlier product.
            if (TextUtils.isEmpty(item.getBackgroundImage())) {
                coverTagView.setImageDrawable(null);
            } else {
                String coverTagUrl = item.getBackgroundImage();
                ImageLoader2.loadLabel(coverTagView, coverTagUrl, itemSize, itemSize, R.color.transparent);
            }

            TextView titleView = helper.getView(R.id.tv_title);
            titleView.setText(item.getName());
            TextView priceView = helper.getView(R.id.tv_price);
            priceView.setText(String.format("¥%s", MoneyFormatter.format(
                    BigDecimal.valueOf(item.getMarketPrice()))));
        }
    }

    /**
     * Maps the first base-data pay method "1" to WeChat and "2" to Alipay. Any other value keeps
     * the current payType and leaves the pay-method text as set in the layout.
     */
    private void onBaseDataLoaded(BaseDataBean baseData) {
        String paymentMethod = BaseDataManager.INSTANCE.getFirstPayMethod();
        if (TextUtils.equals("1", paymentMethod)) {
            setPayMethod(PayType.WECHAT);
        } else if (TextUtils.equals("2", paymentMethod)) {
            setPayMethod(PayType.ALI);
        }
    }

    /**
     * Fetches base data asynchronously; onBaseDataLoaded then applies the default method and draws
     * the pay-method text.
     */
    public final void loadDefaultPayMethod() {
        BaseDataManager.INSTANCE.getBaseData(
                null, this::onBaseDataLoaded);
    }

    /**
     * Polls the server for the transaction created by requestPay. Status 2 is treated as paid: the
     * result is reported and dismiss() is called. An error or empty body leaves the state unchanged.
     */
    public final void refreshOrder() {
        // Without a repository or a transaction id there is nothing to poll, so resumes before
        // requestPay finishes are ignored.
        if (!isOrderValid()) {
            return;
        }

        orderRepository.getTransaction(transactionId,
                new TypedResponseCallback<OrderBean>(OrderBean.class) {
                    @Override
                    public void onError2(int code, String error) {
                        super.onError2(code, error);
                    }

                    @Override
                    public void onPageSuccess(PageResponse<OrderBean> response) {
                        super.onPageSuccess(response);
                        // Stored even when the status isn't 2, so checkAndPay later sees the
                        // latest server copy of the transaction.
                        order = response.getData();
                        if (order == null) {
                            return;
                        }

                        if (order.getStatus() == 2) {
                            setPaySuccess(true);
                            dismiss();
                        }
                    }
                });
    }

    /**
     * True only once requestPay has stored a non-empty transactionId and the repository exists.
     * Polling and closing both depend on it.
     */
    public final boolean isOrderValid() {
        return orderRepository != null && !TextUtils.isEmpty(transactionId);
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
    }

    /**
     * Always unregisters the lifecycle poller first. It closes the transaction only when it was
     * not paid, the order type allows cancelling and a transaction exists.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        AppContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        if (!paySuccess && cancellable && isOrderValid()) {
            String reason = userCancelled ? "" : "10";
            orderRepository.closeTransaction(transactionId,
                    reason,
                    new TypedResponseCallback<>(
                            String.class));
        }
        // After a success that was already reported, resultListener is null, so
        // listener.onDismiss() is skipped. Otherwise onDismiss() runs first and the call below
        // then reports onResult(false, transactionId).
        if (resultListener != null) {
            resultListener.onDismiss();
        }

        setPaySuccess(paySuccess);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds "优先使用#<method>，更换支付方式" and covers the single "#" character with the method icon, so
     * the icon appears right before the method name.
     */
    public final CharSequence buildPayMethodText(PayType payType) {
        SpannableStringBuilder imageStringBuilder = new SpannableStringBuilder();
        String prefix = payType == PayType.WECHAT ? "微信支付" : "支付宝支付";
        int resId = payType == PayType.WECHAT ? R.drawable.base_ic_pay_sm_wechat :
                R.drawable.base_ic_pay_sm_alipay;

        String string = String.format("优先使用#%s，更换支付方式", prefix);
        imageStringBuilder.append(string);
        int first = string.indexOf("#");
        imageStringBuilder.setSpan(
                new VerticalImageSpan(getContext(), resId, 4,
                        DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(3.0f)),
                first,
                first + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return imageStringBuilder;
    }

    /**
     * Spans characters 0–3, "实付 " including the space, at 12sp, so the amount after them keeps the
     * view's larger size.
     */
    public final CharSequence buildActualPriceText(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(String.format("实付 ¥%s", price));
        int textSize = DensityUtils.spToPx(12.0f);
        builder.setSpan(
                new AbsoluteSizeSpan(textSize),
                0,
                3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    /**
     * Needs selectedCard to be non-null. For a discount of 5 the text reads "减¥5…": the first two
     * characters, "减¥", are small and in the title color, and the amount is bold.
     */
    public final CharSequence buildDiscountText() {
        SpannableStringBuilder layout = new SpannableStringBuilder();
        String discountAmount = MoneyFormatter.format(
                BigDecimal.valueOf(selectedCard.getDiscount()));
        layout.append(String.format("减¥%s", discountAmount));
        layout.setSpan(
                new ForegroundColorSpan(io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.theme_text_title_color)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        layout.setSpan(
                new AbsoluteSizeSpan(DensityUtils.spToPx(12.0f)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        layout.setSpan(
                new StyleSpan(Typeface.BOLD),
                2,
                layout.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return layout;
    }

    /**
     * Styles the price and the "¥" right before it. For the format "单价：¥%s" and a price formatted
     * as "12.50", indexOf finds "12.50" right after "¥", so start - 1 pulls the sign into the red,
     * 20sp, bold span.
     */
    public final CharSequence buildPriceText(String format, PreOrderBean order) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String priceStr = MoneyFormatter.format(BigDecimal.valueOf(order.getPrice()));

        String resultStr = String.format(format, priceStr);
        builder.append(resultStr);

        int start = resultStr.indexOf(priceStr);
        int end = (start + priceStr.length()) ;
        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(AppContext.getApplication(), R.color.text_color_my_red)),
                start - 1,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new AbsoluteSizeSpan(DensityUtils.spToPx(20.0f)),
                start - 1,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                start - 1,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    /**
     * With a rate strictly between 0 and 100, for example an origin price of 50 and a rate of 80,
     * true returns about 10 (the amount saved) and false about 40 (the amount to pay). Any other
     * rate returns 0 or the full origin price. The factor is a float, so products carry float
     * rounding until formatted.
     */
    public final BigDecimal calcPayAmount(boolean isDiscountAmount) {
        BigDecimal result = null;
        if (preOrder.getDiscountRate() > 0 && preOrder.getDiscountRate() < 100) {
            float discount = isDiscountAmount ?
                    1 - preOrder.getDiscountRate() * 1f / 100 : preOrder.getDiscountRate() * 1f / 100;
            result = BigDecimal.valueOf(preOrder.getOriginPrice()).multiply(
                    BigDecimal.valueOf(discount));
        } else {
            result = isDiscountAmount ?
                    BigDecimal.valueOf(0L) : BigDecimal.valueOf(preOrder.getOriginPrice());
        }
        return result;
    }

    /**
     * Computes the total saving, writes "实付" and "已减" into the pay bar, and returns the "共减" text.
     * Example: price 50, rate 80, card 5, balance 30, coins on: the saving is 5 + 10 = 15, and 50
     * - 5 - 10 = 35 is left, which is above 30, so 30 is added to give 45. The pay bar then shows
     * 实付 ¥5.
     */
    public final SpannableStringBuilder buildSummaryText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (preOrder == null) return builder;

        BigDecimal priceValue = BigDecimal.valueOf(preOrder.getOriginPrice());
        BigDecimal discountValue = BigDecimal.valueOf(
                selectedCard == null ? 0.0 : selectedCard.getDiscount());
        BigDecimal payValue = calcPayAmount(true);
        // Coupon value is fixed at zero here; the card discount already stands for the selected
        // coupon.
        BigDecimal couponValue = BigDecimal.valueOf(0L);
        BigDecimal balanceValue = BigDecimal.valueOf(getTotalBalance());
        BigDecimal totalDiscountValue = couponValue.add(discountValue).add(payValue);

        if (preOrder.isCanUseBalance() && coinSwitch.isChecked()) {
            // 使用萌币抵扣
            BigDecimal tempValue = priceValue.subtract(discountValue).subtract(payValue);
            if (tempValue.compareTo(balanceValue) > 0) {
                totalDiscountValue = totalDiscountValue.add(balanceValue);
            } else {
                totalDiscountValue = totalDiscountValue.add(tempValue);
            }
        }

        // The pre-order's own discount is added only to the displayed saving, not to the 实付 amount
        // computed from the same values.
        boolean hasUserDiscount = preOrder.getDiscount() > 0.0;
        String totalDiscount = MoneyFormatter.format(priceValue.subtract(totalDiscountValue));
        String topTotalDiscount =
                (hasUserDiscount ? "¥" + MoneyFormatter.format(totalDiscountValue.add(BigDecimal.valueOf(preOrder.getDiscount()))) :
                        "¥" + MoneyFormatter.format(totalDiscountValue));

        payDescTop.setText(buildActualPriceText(totalDiscount));
        // Hides the "已减" line when the formatted saving is exactly "¥0.00".
        payDescBottom.setVisibility("¥0.00".equals(topTotalDiscount) ? View.GONE : View.VISIBLE);
        payDescBottom.setText(String.format("已减 %s", topTotalDiscount));

        String resultStr = String.format("共减%s", topTotalDiscount);
        // start + 1 skips the "¥", so only the digits of the saving are red, bold and 18sp.
        int start = resultStr.indexOf(topTotalDiscount);
        int end = start + topTotalDiscount.length();
        builder.append(resultStr);

        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(AppContext.getApplication(), R.color.text_color_my_red)),
                start + 1,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new StyleSpan(Typeface.BOLD),
                start + 1,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        builder.setSpan(
                new AbsoluteSizeSpan(DensityUtils.spToPx(18.0f)),
                start + 1,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    /**
     * Fills every pre-order section once, then calls refreshDiscountViews for the parts that
     * depend on the card and the coin switch. It must run after the views and coinSwitch are
     * found.
     */
    public final void bindPreOrder() {
        if (preOrder == null) return;
        if (preOrder.getPreParams() != null && !TextUtils.isEmpty(preOrder.getPreParams().activityId)) {
            PriceFormatter.track("payment_index", "payment_index",
                    "payment_window", "show", preOrder.getPreParams().activityId);
        }

        titleText.setText(preOrder.getTitle());
        String coverUrl = preOrder.getThumbnailObj() == null ? "" : preOrder.getThumbnailObj().getUrl();
        ImageLoader2.load(cover, coverUrl, cornerRadius, imageSize, imageSize, R.color.transparent);
        memberCardCount = preOrder.getAvailableMemberCardAmount();
        // Type 3 pre-orders can't be cancelled, so onDismiss() never sends a close for them.
        if (preOrder.getType() == 3) {
            cancellable = false;
        }

        // Type 1 shows a "单价：" unit-price label; every other type shows only the amount.
        if (preOrder.getType() == 1) {
            priceText.setText(buildPriceText("单价：¥%s", preOrder));
        } else {
            priceText.setText(buildPriceText("¥%s", preOrder));
        }

        // A rate of 0 or 100 means no discount. With a rate of 85 the tip formats 8.5 and appends
        // "折", shown bold and red.
        boolean hasDiscount = preOrder.getDiscountRate() != 0 && preOrder.getDiscountRate() != 100;
        int discountTextColor = hasDiscount ?
                ContextCompat.getColor(AppContext.getApplication(), R.color.text_color_my_red) :
                io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.theme_text_content_secondary_color);
        String discountTips = hasDiscount ? String.format("%s折",
                MoneyFormatter.formatDiscount(BigDecimal.valueOf(preOrder.getDiscountRate() * 0.1f))) :
                "暂无折扣";
        discountText.getPaint().setFakeBoldText(hasDiscount);
        discountText.setText(discountTips);
        discountText.setTextColor(discountTextColor);
        userDiscountLayout.setVisibility(hasDiscount ?
                View.VISIBLE : View.GONE);

        discountCardLayout.setVisibility(hasDiscount ?
                View.VISIBLE : View.GONE);

        countText.setText(String.format("数量：%d", preOrder.getAmount()));

        memberCardLayout.setVisibility(preOrder.isCanUseMemberCards() ? View.VISIBLE : View.GONE);

        // The switch is turned on and enabled only when coins are allowed and the balance is above
        // zero. The coin row itself is shown whenever coins are allowed, even with an empty
        // balance.
        boolean totalBalance = preOrder.isCanUseBalance() && getTotalBalance() > 0;
        coinLayout.setVisibility(preOrder.isCanUseBalance() ? View.VISIBLE : View.GONE);

        coinSwitch.setChecked(totalBalance);
        coinSwitch.setEnabled(totalBalance);

        priceDescTitle.setText(preOrder.getDiscountEx());

        // 没有任何可用的优惠项时隐藏优惠区域
        if (!hasDiscount && !preOrder.isCanUseBalance() && !preOrder.isCanUseMemberCards()) {
            myDiscountLayout.setVisibility(View.GONE);
        } else {
            myDiscountLayout.setVisibility(View.VISIBLE);
        }

        refreshDiscountViews();
    }

    /**
     * Joins the buy-notice lines with newlines and no trailing newline. An empty or missing list
     * leaves the layout's own text in place.
     */
    public final void setupBuyNotice() {
        StringBuilder builder = new StringBuilder();
        if (preOrder != null && preOrder.getBuyNotice() != null) {
            List<String> buyNotice = preOrder.getBuyNotice();
            int size = buyNotice.size();
            for (int i = 0; i < size; i++) {
                if (i + 1 == size) {
                    builder.append(buyNotice.get(i));
                } else {
                    builder.append(buyNotice.get(i));
                    builder.append("\n");
                }
            }
        }

        if (!TextUtils.isEmpty(builder)) {
            buyNoticeText.setText(builder);
        }
    }

    /**
     * Makes the clickable span run from the "《用户购买协议》" marker to the end of the text set in the
     * layout. It must run before the text is replaced anywhere else.
     */
    public final void setupAgreementText() {
        if (agreementText.getText() == null) return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = agreementText.getText().toString();
        int startIndex = text.indexOf("《用户购买协议》");
        builder.append(text);
        builder.setSpan(
                new AgreementClickSpan(this),
                startIndex,
                text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        agreementText.setText(builder);
    }

    /**
     * Keeps the stored payType and the displayed label in step; both the base-data default and the
     * user's choice go through here.
     */
    private void setPayMethod(PayType payType) {
        this.payType = payType;
        payMethodText.setText(buildPayMethodText(payType));
    }

    /**
     * When the coin amount equals the price after rate and card discounts, the coin-only confirm
     * popup is shown and its confirm then calls requestPay. Example: price 40, card 5, balance 100
     * and coins on: both sides format 35, so the popup appears. With a balance of 30 they differ,
     * and requestPay runs directly.
     */
    public final void checkAndPay() {
        if (null == preOrder) return;

        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }

        // Pay entirely with coins only when the coin amount equals what the rate discount and the
        // card leave, that is when the balance covers it.
        String price = MoneyFormatter.format(calcPayAmount(false).subtract(
                BigDecimal.valueOf(selectedCard == null ? 0.0 : selectedCard.getDiscount())));
        String balancePay = getBalance();
        if (TextUtils.equals(price, balancePay)) {
            //全额萌币支付
            sendOrderMessage(order, 1);
            ShopBalancePayPopup.show(this.getContext(), balancePay, this::onBalanceConfirmClick);
        } else {
            requestPay();
        }
    }

    /**
     * Coin balance from the pre-order, or 0 with no pre-order.
     */
    private double getTotalBalance() {
        if (preOrder == null) return 0;
        return preOrder.getProfileBalance();
    }

    /**
     * Coins to spend: the smaller of the balance and the price left after rate and card discounts,
     * formatted. Example: price 40, card 5, balance 30 gives "30.00" style text; a balance of 100
     * gives 35. Coins off or not allowed give 0, which becomes "", and that empty string is also
     * what requestPay sends.
     */
    private String getBalance() {
        if (preOrder == null) return "";

        BigDecimal discountValue = BigDecimal.valueOf(
                selectedCard == null ? 0.0 : selectedCard.getDiscount());
        BigDecimal price = calcPayAmount(false);
        BigDecimal couponValue = BigDecimal.valueOf(0.0);
        BigDecimal balanceValue = BigDecimal.valueOf(getTotalBalance());
        BigDecimal totalDiscountValue = couponValue.add(discountValue);

        if (preOrder.isCanUseBalance() && coinSwitch.isChecked()) {
            // 使用萌币抵扣
            BigDecimal tempValue = price.subtract(discountValue);
            if (tempValue.compareTo(balanceValue) > 0) {
                totalDiscountValue = totalDiscountValue.add(balanceValue);
            } else {
                totalDiscountValue = totalDiscountValue.add(tempValue);
            }
        }

        String balance = MoneyFormatter.format(totalDiscountValue.subtract(discountValue));
        if ("0.00".equals(balance)) return "";
        return balance;
    }

    /**
     * Repeats the agreement check because it is also reached from the coin confirm popup. The
     * loading dialog shown next is closed in both the error and the success callback.
     */
    public final void requestPay() {
        if (preOrder == null) return;

        if (!checkView.isSelected()) {
            ToastUtils.show("请阅读并同意用户购买协议");
            return;
        }

        WaitLoadingHelper.instance.showLoading(getContext(), "", true);

        if (preOrder.getPreParams() != null && !TextUtils.isEmpty(preOrder.getPreParams().activityId)) {
            PriceFormatter.track("payment_index", "third_payment", "payment_button",
                    "click", preOrder.getPreParams().activityId);
        }

        int payCode = PayHelper2.getPayTypeCode(payType);
        String cardId = selectedCard == null ? null : selectedCard.getMemberCardId();
        // A missing preParams sends empty strings for every activity field instead of failing.
        String activityId = preOrder.getPreParams() == null ? "" :
                preOrder.getPreParams().activityId;
        String boxId = preOrder.getPreParams() == null ? "" :
                preOrder.getPreParams().boxId;
        String resellingId = preOrder.getPreParams() == null ? "" :
                preOrder.getPreParams().resellingId;
        String profileActivityId = preOrder.getPreParams() == null ? "" :
                preOrder.getPreParams().profileActivityId;
        // "1" marks that the rate discount applies, using the same strict 0–100 range as
        // calcPayAmount; otherwise an empty string is sent.
        String discount = preOrder.getDiscountRate() > 0 &&
                preOrder.getDiscountRate() < 100 ? "1" : "";

        orderRepository.payTransaction(
                String.valueOf(preOrder.getType()),
                String.valueOf(payCode),
                activityId,
                boxId,
                resellingId,
                profileActivityId,
                getBalance(),
                cardId,
                String.valueOf(preOrder.getAmount()),
                discount,
                new TypedResponseCallback<PayOrderBean>(PayOrderBean.class) {
                    @Override
                    public void onError2(int code, String error) {
                        super.onError2(code, error);
                        ToastUtils.show(error);
                        WaitLoadingHelper.instance.dismiss();
                    }

                    @Override
                    public void onPageSuccess(PageResponse<PayOrderBean> orderBeanPageResponse) {
                        super.onPageSuccess(orderBeanPageResponse);
                        WaitLoadingHelper.instance.dismiss();
                        PayOrderBean wbOrderBean = orderBeanPageResponse.getData();
                        if (null == wbOrderBean) return;
                        OrderBean orderBean = wbOrderBean.getTransaction();
                        // Stored before the status check so refreshOrder and the close in onDismiss() can
                        // address this transaction.
                        transactionId = orderBean.getTransactionId();
                        // Status 2 means the server already settled it, for example fully by
                        // coins, so no payment SDK is started.
                        if (orderBean.getStatus() == 2) {
                            userCancelled = true;
                            setPaySuccess(true);
                            dismiss();
                            return;
                        }

                        // Runs before the SDK is started, so the IM message is sent even when the
                        // user later cancels payment.
                        sendOrderMessage(orderBean, 1);

                        // payCode comes from PayHelper2 for the chosen payType; these branches
                        // handle 1 and 2, and any other code starts no SDK and leaves the popup
                        // open.
                        if (payCode == 1) {
                            //1微信支付
                            EventTracker.track("gift", "flower", "008", 1,
                                    "wechat", "¥", true, 1);
                            // The WeChat order arrives as Base64-encoded JSON and is decoded, then
                            // parsed into WechatPayModel.
                            String decoded = "";
                            try {
                                decoded = Base64Util.decode(
                                        orderBeanPageResponse.getData().getWechatPayObj());
                            } catch (Exception ignored) {
                            }
                            WechatPayModel model = GsonProvider.getGson().fromJson(decoded, WechatPayModel.class);
                            PayHelper2.initWechatApi(getContext()).pay(model, new PayListener() {
                                @Override
                                public void onCancel() {
                                    ToastUtils.show("微信取消");
                                    // Cancel and error both mark the cancel as user-made, so
                                    // onDismiss() closes the transaction with an empty reason.
                                    userCancelled = true;
                                    dismiss();
                                }

                                @Override
                                public void onError(int platform, String error) {
                                    ToastUtils.show("微信：" + error);
                                    userCancelled = true;
                                    dismiss();
                                }

                                @Override
                                public void onSuccess() {
                                    setPaySuccess(true);
                                    dismiss();
                                }
                            });
                        } else if (payCode == 2) {
                            //2支付宝支付
                            EventTracker.track("gift", "flower", "008", 1,
                                    "alipay", "¥", true, 1);
                            // The Alipay request casts the context to Activity, so this popup must
                            // be shown from an Activity context for this branch.
                            PayHelper2.createRequest().pay((Activity) getContext(),
                                    orderBeanPageResponse.getData().getAlipayOrderString(), new PayListener() {
                                @Override
                                public void onCancel() {
                                    userCancelled = true;
                                    dismiss();
                                }

                                @Override
                                public void onError(int platform, String error) {
                                    userCancelled = true;
                                    dismiss();
                                }

                                @Override
                                public void onSuccess() {
                                    setPaySuccess(true);
                                    dismiss();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Sends an order notice over IM only for type 3 orders that carry a reselling record with a
     * profile. It returns silently when any link is missing or no IM service is registered.
     */
    public final void sendOrderMessage(OrderBean orderBean, int tips) {
        if (orderBean == null || orderBean.getReselling() == null) return;
        if (orderBean.getType() != 3) return;
        OutputBean output = orderBean.getReselling();
        if (output.getProfile() == null) return;
        IImService imService = AppRouter.getInstance().getImService();
        if (imService != null) {
            imService.sendOrderMessage(output.getProfile().getId(), orderBean, tips);
        }
    }

    private void onPayButtonClick(View view) {
        checkAndPay();
    }

    private void onCoinSwitchChanged(SwitchButton button, boolean isChecked) {
        refreshDiscountViews();
    }

    private void onBalanceConfirmClick(View view) {
        requestPay();
    }

    /**
     * The coupon popup is opened 30ms later through CouponPopupTask, which checks first that this
     * popup hasn't been dismissed in between.
     */
    private void onCouponClick(View view) {
        MainHandler.getInstance().postDelayed(
                new CouponPopupTask(this), 30L);
    }

    /**
     * The new state is stored right away, and onCreate later uses it to preselect the agreement
     * box.
     */
    private void onAgreementCheckClick(View view) {
        checkView.setSelected(!checkView.isSelected());
        DeviceIdStore.setAgreementAccepted(checkView.isSelected());
    }

    /**
     * Updates the coupon label (card count, none available, or the selected card's discount), then
     * the summary and the coin text. It runs from bindPreOrder, from a coin switch change and
     * after a card is chosen.
     */
    public final void refreshDiscountViews() {
        if (selectedCard == null) {
            if (memberCardCount > 0) {
                memberCardText.setText(String.format("%d张可用", memberCardCount));
                memberCardText.setTextColor(Color.parseColor("#FFFFFF"));
                memberCardText.setTextSize(12);
                memberCardText.setBackgroundResource(R.drawable.shop_bg_coupon_selector);
            } else {
                memberCardText.setText("暂无可用优惠券");
                memberCardText.setTextColor(io.github.telbevel.theme.ThemeUtils.getColor(getContext(), R.attr.theme_text_content_secondary_color));
                memberCardText.setTextSize(14);
                memberCardText.setBackgroundResource(R.color.transparent);
            }
        } else {
            memberCardText.setText(buildDiscountText());
            memberCardText.setTextColor(
                    ContextCompat.getColor(AppContext.getApplication(),
                            R.color.text_color_my_red));
            memberCardText.setTextSize(14);
            memberCardText.setBackgroundResource(R.color.transparent);
        }

        priceDesc.setText(buildSummaryText());

        String balance = getBalance();
        if (TextUtils.isEmpty(balance)) {
            coinText.setText("");
        } else {
            // The same number appears twice, as coins and as yuan, because coins are shown at
            // one-to-one.
            coinText.setText(String.format("使用%s萌币≈¥%s", balance, balance));
        }
    }

    /**
     * Delayed runnable that opens the coupon picker sized to the popup's content height and writes
     * the chosen card back into the popup.
     */
    private static class CouponPopupTask implements Runnable {

        private final ShopPreOrderPayFullPopup popup;

        private CouponPopupTask(ShopPreOrderPayFullPopup popup) {
            this.popup = popup;
        }

        private void onCardSelected(YfsCardBean card) {
            popup.selectedCard = card;
            popup.refreshDiscountViews();
        }

        @Override
        @CallbackMarker
        public void run() {
            // Skips opening the picker if the popup was closed during the 30ms delay.
            if (popup.isDismiss()) return;
            String activityId = (popup.preOrder.getPreParams() == null ? "" :
                    popup.preOrder.getPreParams().activityId);
            ShopOrderPayCouponPopup.showWithDetails(
                    popup.getContext(),
                    popup.container.getHeight() - ImmersionBar.getStatusBarHeight(popup.getContext()),
                    activityId,
                    String.valueOf(popup.preOrder.getType()),
                    MoneyFormatter.format(popup.calcPayAmount(false)),
                    (popup.selectedCard != null ? popup.selectedCard.getMemberCardId() : ""),
                    this::onCardSelected
            );
        }
    }

    /**
     * Opens the pay-method picker with the current type preselected and applies the choice through
     * setPayMethod.
     */
    private static class PayMethodClickListener implements View.OnClickListener {

        private final ShopPreOrderPayFullPopup popup;

        PayMethodClickListener(ShopPreOrderPayFullPopup popup) {
            this.popup = popup;
        }

        private void onPayMethodSelected(PayType payType) {
            popup.setPayMethod(payType);
        }

        @Override
        @CallbackMarker
        public void onClick(View v) {
            OrderPayMethodPopup.show(
                    popup.getContext(),
                    popup.payType,
                    this::onPayMethodSelected
            );
        }
    }

    /**
     * Span over the agreement title that opens the agreement page in a web popup; it is drawn in
     * the primary color with no underline or background.
     */
    private static class AgreementClickSpan extends ClickableSpan {

        private final ShopPreOrderPayFullPopup popup;

        AgreementClickSpan(ShopPreOrderPayFullPopup popup) {
            this.popup = popup;
        }

        private void openAgreement() {
            String url = "https://mp.store.example/publics/buy-notice";
            SimpleWebViewPopup.show(popup.getContext(), "用户购买协议", url,
                    popup.container.getHeight() - ImmersionBar.getStatusBarHeight(popup.getContext()));
        }

        @Override
        @CallbackMarker
        public void onClick(@NonNull View widget) {
            // Opens the web popup 30ms later instead of inside the touch event that is still being
            // handled.
            MainHandler.getInstance().postDelayed(
                    this::openAgreement, 30L);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            int color = popup.getResources().getColor(R.color.common_primary_color);
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.bgColor = 0;
        }
    }

    /**
     * onResult is called at most once, with the transaction id or null when no transaction was
     * created. onDismiss is skipped when a success was reported before the popup closed.
     */
    public interface PayResultListener {
        void onResult(boolean success, String orderId);

        void onDismiss();
    }
}
