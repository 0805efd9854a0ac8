/*
 * Shows a bottom sheet that lists the member's usable coupons and reports the one picked. A static
 * helper builds the popup, applies the shared shadow and navigation bar styling, and shows it.
 * onCreate then sets up the list, its empty view and its height, and starts loadCoupons. That load
 * goes through an OrderRepository tied to the host's lifecycle, fills the coupons list that the
 * nested adapter displays, and preselects the coupon whose member card id matches selectedCardId.
 * The confirm button closes the sheet and hands the adapter's first selection to the listener,
 * while the close button only dismisses.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ApiCallback;
import app.core.DensityUtils;
import app.core.ImageSizeUtils;
import app.core.ItemChildClickListener;
import app.core.ItemClickListener;
import app.core.LibraryInitializer;
import app.core.MoneyFormatter;
import app.core.OrderRepository;
import app.core.PopupConfig;
import app.core.SpacingItemDecoration;
import app.core.ThemeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.yfs.YfsCardBean;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 * Displays available coupons for user to select.
 * Coupons are loaded either by cardId or by order type, product id and coupon type.
 *
 */
public class ShopOrderPayCouponPopup extends BottomPopupView {
    /**
     * When non-empty, loadCoupons fetches by this card alone; when empty, it fetches by orderType,
     * productId and couponType instead.
     */
    public String cardId;
    /**
     * Compared against each loaded coupon's member card id to restore an earlier choice.
     */
    public String selectedCardId;
    public String orderType ;
    public String productId ;
    public String couponType ;

    /**
     * Pixel height the whole sheet may use; the list gets this minus 154dp, and a value of 0 or
     * less keeps the layout's own list height.
     */
    public int availableHeight;
    /**
     * The adapter is built on this same list instance, so load results are written here in place
     * and then announced to the adapter.
     */
    public List<YfsCardBean> coupons = new ArrayList<>();
    public RecyclerView recyclerView;
    public CouponAdapter adapter;
    public OnCouponSelectListener listener;
    /**
     * Stays null when the context is not a LifecycleOwner, and in that case no coupon request is
     * made.
     */
    public OrderRepository lifecycleRequester;

    /**
     * 优惠券选择监听器
     */
    public interface OnCouponSelectListener {
        void onCouponSelected(YfsCardBean coupon);
    }

    /**
     * 显示优惠券选择弹窗（通过 cardId 获取）
     * @param cardId 卡片ID
     * @param selectedCardId 当前已选中的卡ID，可为null
     */
    public static BottomPopupView show(Context context,int availableHeight, String cardId, String selectedCardId, OnCouponSelectListener listener) {
        // Returns the popup so the caller can hold or dismiss it; it differs from showWithDetails
        // only in which constructor fills the request fields.
        ShopOrderPayCouponPopup popup = new ShopOrderPayCouponPopup(context, availableHeight,cardId, selectedCardId, listener);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setNavigationBarColor(ThemeUtils.getPopupBackground(context))
                .apply(popup)
                .show();
        return popup;
    }


    public static BottomPopupView showWithDetails(Context context,int availableHeight,
            String orderType, String productId,String couponType, String selectedCardId, OnCouponSelectListener listener) {
        ShopOrderPayCouponPopup popup = new ShopOrderPayCouponPopup(context, availableHeight, orderType, productId,couponType,selectedCardId, listener);
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setNavigationBarColor(ThemeUtils.getPopupBackground(context))
                .apply(popup)
                .show();
        return popup;
    }

    /**
     * Leaves every request field and the listener null. Unless they are assigned before onCreate,
     * loadCoupons takes the activity branch with null arguments and confirm reports nothing.
     */
    public ShopOrderPayCouponPopup(@NonNull Context context) {
        super(context);
        if (context instanceof LifecycleOwner) {
            lifecycleRequester = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
    }

    public ShopOrderPayCouponPopup(@NonNull Context context,int availableHeight, String orderType, String productId, String couponType,String selectedCardId, OnCouponSelectListener listener) {
        super(context);
        if (context instanceof LifecycleOwner) {
            lifecycleRequester = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
        this.orderType = orderType;
        this.productId = productId;
        this.selectedCardId = selectedCardId;
        this.listener = listener;
        this.couponType = couponType;
        this.availableHeight = availableHeight;
    }


    public ShopOrderPayCouponPopup(@NonNull Context context,int availableHeight, String cardId, String selectedCardId, OnCouponSelectListener listener) {
        super(context);
        if (context instanceof LifecycleOwner) {
            lifecycleRequester = OrderRepository.createWithOwner((LifecycleOwner) context);
        }
        this.cardId = cardId;
        this.selectedCardId = selectedCardId;
        this.listener = listener;
        this.availableHeight = availableHeight;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_order_pay_coupon;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 关闭按钮
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

        // 确认按钮
        findViewById(R.id.btn_confirm).setOnClickListener(this::onConfirmClick);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dpToPx(10)));

        // The 154dp is reserved for the sheet's other content. Example: an availableHeight of
        // 1500px at density 3 reserves 462px and gives the list 1038px. An availableHeight at or
        // below 462px leaves the list unsized.
        int fixedHeight = DensityUtils.dpToPx(154);
        if(availableHeight > 0 && availableHeight > fixedHeight){
            ViewUtils.setSize(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, availableHeight - fixedHeight);
        }

        adapter = new CouponAdapter(coupons);
        // The empty view built below stays visible until a successful load puts coupons into the
        // shared list, so it also covers a failed request.
        adapter.setUseEmpty(true);

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_empty, recyclerView, false);
        LottieAnimationView ivStatusIcon = emptyView.findViewById(R.id.iv_status_icon);
        ivStatusIcon.setImageResource(R.drawable.img_common_empty_light);
        TextView ivStatusText = emptyView.findViewById(R.id.iv_status_text);
        ivStatusText.setText(R.string.shop_coupon_empty_hint);
        ivStatusText.setTextColor(getContext().getResources().getColor(R.color.tint_color_primary));

        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        // 加载数据
        loadCoupons();

    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onConfirmClick(View v) {
        // The sheet closes before the callback runs; the listener gets whatever the adapter held
        // as selected at the moment of the tap.
        dismiss();
        if (listener != null && adapter != null) {
            listener.onCouponSelected(adapter.getFirstSelected());
        }
    }

    public final boolean canRequest() {
        return lifecycleRequester != null;
    }

    public final void loadCoupons() {
        // Without a lifecycle-bound repository the method returns silently and the list keeps
        // showing its empty view.
        if (!canRequest()) return;

        ApiCallback<YfsCardBean> callback = new ApiCallback<YfsCardBean>(YfsCardBean.class) {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                onEmptyCoupons();
            }

            @Override
            public void onListSuccess(PageResponse<List<YfsCardBean>> response) {
                super.onListSuccess(response);
                // Only null data counts as empty. A non-null list, even an empty one, replaces the
                // old entries.
                if (response.getData() != null) {
                    coupons.clear();
                    coupons.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                    // The first coupon whose member card id equals selectedCardId is preselected;
                    // TextUtils.equals also treats two nulls as equal.
                    YfsCardBean selected = null;
                    for(YfsCardBean bean:coupons){
                        if (TextUtils.equals(bean.getMemberCardId(),selectedCardId)){
                            selected = bean;
                            break;
                        }
                    }
                    if (selected != null){
                        adapter.selectItem(selected);
                    }
                    return;
                }
                onEmptyCoupons();
            }
        };

        // 根据有卡没卡 分别调用两个接口
        if (TextUtils.isEmpty(cardId)) {
            lifecycleRequester.getCardsForActivity(orderType, productId, couponType, callback);
        } else {
            lifecycleRequester.getCardsForTransaction(cardId, callback);
        }
    }

    /**
     * Runs on request failure and on null data. The body does nothing, so whatever the list held
     * before stays on screen.
     */
    public final void onEmptyCoupons() {

    }


    /**
     * 优惠券列表适配器：单选，点击使用规则行展开/收起规则。
     */
    public static class CouponAdapter extends BaseSelectorAdapter<YfsCardBean> implements ItemClickListener,ItemChildClickListener {

        /**
         * These pixel sizes are computed once from the screen width in the constructor and reused
         * for every row.
         */
        public int contentWidth;
        public int rightWidth;
        public int itemHeight;
        public int centerHeight;

        public CouponAdapter(@Nullable List<YfsCardBean> data) {
            super(R.layout.shop_item_coupon_popup, data);
            int screenWidth = LibraryInitializer.getScreenWidth();
            this.contentWidth = screenWidth - DensityUtils.dpToPx(20 * 2);
            // Example: a 1080px screen at density 3 gives contentWidth 1080 − 120 = 960px,
            // rightWidth 960 × 50 / 335 ≈ 143px, itemHeight about 287px and centerHeight about
            // 215px.
            this.rightWidth = (int) (contentWidth * 1f * 50f / 335f);
            this.itemHeight = ImageSizeUtils.computeScaledSize(contentWidth, 335, 100)[1];
            this.centerHeight = ImageSizeUtils.computeScaledSize(contentWidth, 335, 75)[1];
            // Registering the use-rule row as a child click view routes taps on it to
            // onItemChildClick, which toggles the rules.
            addChildClickViewIds(R.id.ll_use_rule);
            setOnItemClickListener(this);
            setOnItemChildClickListener(this);
        }
        @Override
        public boolean isSelectionEnabled() {
            return true;
        }

        @Override
        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            YfsCardBean bean = getItem(position);
            // Selection is kept by the base adapter, and the class is single-choice, so a tap on a
            // row replaces the earlier pick.
            selectItem(bean);
        }

        @Override
        public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            YfsCardBean item = getItem(position);
            // The expanded state lives on the bean, so it survives rebinding and scrolling. The
            // "rule" payload sends the refresh to the payload overload of convert, which redraws
            // only the rule area.
            item.setExpanded(!item.isExpanded());
            notifyItemChanged(position,"rule");
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, YfsCardBean item) {
            super.convert(helper, item);

            View fl = helper.getView(R.id.fl_container);
            fl.setBackgroundResource(ThemeUtils.isNightMode() ?
                    R.drawable.shop_bg_popup_coupon_item_normal_night : R.drawable.shop_bg_popup_coupon_item_normal);
            // On a full bind the sizes and themed background are applied again each time, because
            // row views are recycled between coupons.
            ViewUtils.setSize(fl, contentWidth, itemHeight);
            fl.setEnabled(true);

            View llContainer = helper.getView(R.id.ll_center_container);
            ViewUtils.setSize(llContainer, contentWidth, centerHeight);
            View rightContainer = helper.getView(R.id.fl_right_container);
            ViewUtils.setSize(rightContainer, rightWidth, itemHeight);

            TextView priceTV = helper.getView(R.id.tv_price);
            priceTV.setText(formatPrice(item.getDiscount()));

            TextView tvPriceDesc = helper.getView(R.id.tv_price_desc);
            tvPriceDesc.setText(item.getUsageDesc());

            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getName());

            TextView tvTime = helper.getView(R.id.tv_time);
            tvTime.setText(String.format("有效期至：%s", item.getExpiredAt()));

            // Show the expiry alert only when less than one day remains and the card has not expired yet
            ImageView ivTimeAlert = helper.getView(R.id.iv_time_over);
            ivTimeAlert.setVisibility(View.GONE);
            // Both times pass through the same parser, so their difference is in milliseconds.
            // Example: an expiry 5 hours ahead gives 18,000,000, which is under 86,400,000, so the
            // alert shows. An expiry one hour ago gives −3,600,000, and the second check hides the
            // alert.
            String nowDay = DateUtils.nowDateTime();
            long nowTime = DateUtils.parseDate(nowDay);
            long expiredTime = DateUtils.parseDate(item.getExpiredAt());

            long diffTime = expiredTime - nowTime;
            if (diffTime < 24*60*60*1000){
                ivTimeAlert.setVisibility(View.VISIBLE);
            } else {
                ivTimeAlert.setVisibility(View.GONE);
            }
            if (diffTime < 0){
                ivTimeAlert.setVisibility(View.GONE);
            }

            updateRuleArea(helper, item);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, YfsCardBean item, @NonNull List<?> payloads) {
            // Partial bind used for payload refreshes such as the rule toggle; it leaves the
            // price, name, time and sizes as they were.
            super.convert(helper, item, payloads);
            updateRuleArea(helper, item);
        }

        public final CharSequence formatPrice(double price) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(String.format("¥%s", MoneyFormatter.format(BigDecimal.valueOf(price))));
            // The span covers index 0 to 1, so only the currency sign is drawn at 10sp and the
            // amount keeps the text view's own size.
            ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(10)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ssb;
        }

        public final void updateRuleArea(@NonNull BaseViewHolder helper, YfsCardBean item) {
            FrameLayout flRuleContainer = helper.getView(R.id.fl_bottom_container);

            TextView tvRule = helper.getView(R.id.tv_rule);
            ImageView ivArrow = helper.getView(R.id.iv_rule_ind);

            if (item.getUsageRules() != null && item.getUsageRules().size() > 0) {
                int ruleSize = item.getUsageRules().size();
                StringBuilder sb = new StringBuilder();
                // Rules are joined with a newline between each pair and none at the end; rules A
                // and B become A, a newline, then B.
                for (int i = 0; i < ruleSize; i++) {
                    String str = item.getUsageRules().get(i);
                    if (i == ruleSize - 1) {
                        sb.append(str);
                    } else {
                        sb.append(str);
                        sb.append("\n");
                    }
                }
                tvRule.setText(sb.toString());

                if (item.isExpanded()) {
                    // The open rule panel takes the row height minus 8dp, for example 287 − 24 =
                    // 263px at density 3.
                    ViewUtils.setHeight(flRuleContainer, itemHeight - DensityUtils.dpToPx(8));

                    flRuleContainer.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.shop_ic_arrow_top_expand);
                } else {
                    flRuleContainer.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.shop_ic_arrow_top_normal);
                }
            } else {
                // With no rules the panel stays hidden and the arrow stays collapsed, whatever the
                // expanded flag says.
                flRuleContainer.setVisibility(View.GONE);
                ivArrow.setImageResource(R.drawable.shop_ic_arrow_top_normal);
            }
        }


    }
}
