/*
 * Fetches a page of lottery products and shows a random one in a centred popup, with its cover,
 * name, price and participant count. A change button picks another product at random, and the
 * confirm button reports the id of the product on screen. requestAndShow() calls show() on a
 * successful response, and show() stores the list, callback and isHome before the popup is
 * displayed, so onCreate() can read them. A null or empty list makes onCreate() dismiss the popup
 * at once. current holds the product last passed to setInfo(), and onConfirmClick() reads it.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.CountFormatter;
import app.core.DensityUtils;
import app.core.ImageLoader2;
import app.core.LotteryApi;
import app.core.MoneyFormatter;
import app.core.PopupConfig;
import app.core.ScreenUtils;
import app.core.ShimmerHelper;
import app.core.TypedResponseCallback;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Random;

public class LotteryRecommendPopup extends CenterPopupView {
    /**
     * Defaults to true and is overwritten by show(); onCreate() uses it to choose the header
     * image, the confirm text, whether the change button is visible, and whether the bottom
     * container is resized.
     */
    public boolean isHome = true;

    public interface Callback {
        void onConfirm(String productId);
    }

    public Callback callback;
    public List<LotteryBean> list;
    public LotteryBean current;
    public ImageView coverView;
    public TextView titleView;
    public TextView priceView;
    public TextView descView;
    public TextView changeView;
    public TextView confirmView;
    public Random random = new Random();
    /**
     * Computed once when the popup is constructed, as the screen width minus 106 dp; if
     * dpToPx(106) is 318 on a 1080 px screen, covers are 762 px square.
     */
    public int coverSize = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(106.0f);

    public LotteryRecommendPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_product_recommend;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (list == null || list.size() == 0) {
            // Dismissal is requested and the rest of the setup is skipped, so the view fields and
            // current stay null for an empty list.
            dismiss();
            return;
        }
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        postDelayed(this::showCloseIcon, 3000);
        ImageView ivTitleHeader = findViewById(R.id.iv_title_header);
        int size = list.size();

        coverView = findViewById(R.id.iv_cover);
        ViewUtils.setSize(coverView, coverSize, coverSize);
        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price);
        descView = findViewById(R.id.tv_desc);
        changeView = findViewById(R.id.tv_change);
        // size is captured now, so later picks use the length seen here even if the list changes
        // afterwards.
        changeView.setOnClickListener(v -> changeRecommend(size, v));

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this::onConfirmClick);
        if (isHome) {
            changeView.setVisibility(View.VISIBLE);
            ivTitleHeader.setImageResource(R.drawable.shop_lottery_ic_popup_recommend_title);
            confirmView.setText("免费拿");
        } else {
            // Outside the home variant, the bottom container is set to 200 by 55 dp and the change
            // button is hidden.
            ViewUtils.setSize(findViewById(R.id.ll_bottom_container), DensityUtils.dpToPx(200.0f), DensityUtils.dpToPx(55.0f));
            changeView.setVisibility(View.GONE);
            ivTitleHeader.setImageResource(R.drawable.shop_lottery_ic_popup_recommend_subtitle);
            confirmView.setText("免费抽奖");
        }
        // nextInt(size) returns 0 to size - 1, so with 5 products i is one of 0 to 4; the bounds
        // check matters only if the list has shrunk since size was read.
        int i = random.nextInt(size);
        if (i < list.size()) setInfo(list.get(i));

        ShimmerFrameLayout confirmBtn = findViewById(R.id.sfl_confirm);
        ShimmerHelper.stopShimmer(confirmBtn);

        // 缩放
        View ivButtonTips = findViewById(R.id.iv_button_tips);
        // 创建缩放动画：从1.0到0.8再到1.0，实现心跳效果
        // 参数：fromX, toX, fromY, toY（缩放比例），pivotXType, pivotXValue, pivotYType, pivotYValue（缩放中心点）
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1.0f, 0.8f,  // X轴缩放比例：从1.0到0.8
                1.0f, 0.8f,  // Y轴缩放比例：从1.0到0.8
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,  // X轴缩放中心：相对于自身中心
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f   // Y轴缩放中心：相对于自身中心
        );
        scaleAnimation.setDuration(500);  // 动画时长500ms
        scaleAnimation.setRepeatCount(Animation.INFINITE);  // 无限重复
        scaleAnimation.setRepeatMode(Animation.REVERSE);  // 反向重复（放大后缩小）
        ivButtonTips.startAnimation(scaleAnimation);
    }

    private void showCloseIcon() {
        findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void changeRecommend(int size, View v) {
        if (list == null) return;
        // A new pick can return the same index again, so the shown product may not change; with a
        // single product it never changes.
        int i = random.nextInt(size);
        if (i < list.size()) setInfo(list.get(i));
    }

    private void onConfirmClick(View v) {
        dismiss();
        // The popup closes even when no callback is set; the id comes from current, which is the
        // product on screen at the time of the tap.
        if (callback != null && current != null) callback.onConfirm(current.getLotteryProductId());
    }

    public static LotteryRecommendPopup show(Context context, boolean isHome, List<LotteryBean> list, Callback callback) {
        LotteryRecommendPopup popup = new LotteryRecommendPopup(context);
        popup.setList(list);
        popup.setLotteryCallback(callback);
        popup.setIsHome(isHome);
        // Outside touches do not dismiss the popup and no animation runs; it closes through the
        // close icon, which appears after 3000 ms, or through the confirm button.
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#CC000000"))
                .setAnimationEnabled(false)
                .setDismissOnTouchOutside(false)
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    /**
     * The popup is shown only when the page request succeeds. On failure nothing beyond the
     * superclass handling happens. Empty data makes the popup dismiss itself in onCreate().
     */
    public static void requestAndShow(LotteryApi lotteryApi, Context context, boolean isHome, Callback callback) {
        lotteryApi.request(new TypedResponseCallback<LotteryBean>(LotteryBean.class) {
            @Override
            public void onFailure(int errno, String msg) {
                super.onFailure(errno, msg);
            }

            @Override
            public void onListSuccess(PageResponse<List<LotteryBean>> data) {
                super.onListSuccess(data);
                LotteryRecommendPopup.show(context, isHome, data.getData(), callback);
            }
        });
    }

    private void setInfo(LotteryBean bean) {
        current = bean;
        // A missing thumbnail object becomes an empty URL, which goes to the loader with 12 dp
        // corner rounding and the square coverSize bounds.
        String pictureUrl = bean.getThumbnailObj() == null ? "" : bean.getThumbnailObj().getUrl();
        ImageLoader2.loadRounded(coverView, pictureUrl, DensityUtils.dpToPx(12.0f), coverSize, coverSize, R.color.transparent);
        titleView.setText(bean.getName());
        // The price is wrapped in a BigDecimal before MoneyFormatter formats it, and
        // CountFormatter formats the participant count before it is placed in the 累计…人参与抽奖
        // sentence.
        priceView.setText(MoneyFormatter.format(BigDecimal.valueOf(bean.getTotalPrice())));
        descView.setText(String.format("累计%s人参与抽奖", CountFormatter.format(bean.getParticipantCount())));
    }

    /**
     * This stores the caller's list reference. It must be set before the popup is shown, because
     * onCreate() reads it.
     */
    public void setList(List<LotteryBean> list) {
        this.list = list;
    }

    public void setLotteryCallback(Callback callback) {
        this.callback = callback;
    }

    public void setIsHome(boolean isHome) {
        this.isHome = isHome;
    }
}
