/*
 * Shows a full-width centred popup that lists up to two asset grants, each with an icon, a label
 * and a "+amount" count, plus a close button and a go button. The caller sets cards and the go
 * listener before the popup is shown, either through show() or through the setters. onCreate()
 * then keeps only the cards with a positive amount and fills the first and second rows from that
 * filtered list. Both buttons dismiss the popup, and the go button then passes its click view on
 * to goClickListener.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import app.core.DensityUtils;
import app.core.ImageLoader2;
import app.core.PopupConfig;
import app.core.ScreenUtils;
import app.core.ThemeHelper;

import com.brirelio.basemodule.bean.shop.yfs.YfsNewCardsBean;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class AddAssetsPopup extends CenterPopupView {

    /**
     * 跳转按钮点击监听器
     */
    public OnClickListener goClickListener;
    /**
     * 资产数据列表
     */
    public List<YfsNewCardsBean> cards;

    public AddAssetsPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * 初始化弹窗视图和事件监听
     */
    @Override
    public void onCreate() {
        super.onCreate();

        TextView ctvTitle = findViewById(R.id.ctv_title);
        boolean isNight = ThemeHelper.isNightMode();
        // Both compound drawables follow the night-mode flag, which is read once here, so a theme
        // change while the popup is open does not swap the left and right title icons.
        ctvTitle.setCompoundDrawablesWithIntrinsicBounds(isNight ? AppCompatResources.getDrawable(getContext(), R.drawable.base_ic_add_assets_left_night) : AppCompatResources.getDrawable(getContext(), R.drawable.base_ic_add_assets_left), null, isNight ? AppCompatResources.getDrawable(getContext(), R.drawable.base_ic_add_assets_right_night) : AppCompatResources.getDrawable(getContext(), R.drawable.base_ic_add_assets_right), null);


        LinearLayout llFirst = findViewById(R.id.ll_first);
        LinearLayout llSecond = findViewById(R.id.ll_second);

        // 第一个资产项的视图
        TextView tvFirst = findViewById(R.id.tv_first);
        ImageView ivFirst = findViewById(R.id.iv_first);
        TextView tvFirstCount = findViewById(R.id.tv_first_count);

        // 第二个资产项的视图（可选，可能为gone）
        TextView tvSecond = findViewById(R.id.tv_second);
        ImageView ivSecond = findViewById(R.id.iv_second);
        TextView tvSecondCount = findViewById(R.id.tv_second_count);

        // 关闭按钮点击事件
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        // 跳转按钮点击事件
        findViewById(R.id.ctv_go).setOnClickListener(this::onGoClick);

        // 没有资产数据时隐藏两个资产项
        if (cards == null) {
            // A null cards hides both rows, and the early return skips the filtering below; the
            // listeners are already attached, so close and go still work.
            llFirst.setVisibility(View.GONE);
            llSecond.setVisibility(View.GONE);
            return;
        }

        // 只展示数量大于0的资产
        List<YfsNewCardsBean> list = new ArrayList<>();
        // Cards with an amount of zero or below are dropped and the order is kept, so amounts [0,
        // 3, 5, 2] give a filtered list of [3, 5, 2].
        for (YfsNewCardsBean card : cards) {
            if (card.getAmount() > 0) {
                list.add(card);
            }
        }

        int size = list.size();
        if (size == 0) {
            llFirst.setVisibility(View.GONE);
            llSecond.setVisibility(View.GONE);
        } else if (size == 1) {
            llFirst.setVisibility(View.VISIBLE);
            llSecond.setVisibility(View.GONE);

            // 只有一个资产时，配置第一个资产项
            YfsNewCardsBean card = list.get(0);
            tvFirst.setText(card.getTypeEx());
            // The count is the amount with a leading plus sign, so 3 becomes "+3"; ImageLoader2
            // gets the URL, the square iconSize bounds and R.color.transparent.
            tvFirstCount.setText(String.format("+%d", card.getAmount()));
            // iconSize is a field initializer, so it is already set when the object is built, even
            // though it is declared further down. It is ready before onCreate() runs.
            ImageLoader2.load(ivFirst, card.getIconUrl(), iconSize, iconSize, R.color.transparent);
        } else {
            // Two or more positive cards end up here, but only indexes 0 and 1 are shown; in the
            // example above the rows read "+3" and "+5", and the card with amount 2 is not
            // displayed.
            llFirst.setVisibility(View.VISIBLE);
            llSecond.setVisibility(View.VISIBLE);

            // 有两个资产时，配置第一个资产项
            YfsNewCardsBean card = list.get(0);
            tvFirst.setText(card.getTypeEx());
            tvFirstCount.setText(String.format("+%d", card.getAmount()));
            ImageLoader2.load(ivFirst, card.getIconUrl(), iconSize, iconSize, R.color.transparent);

            // 配置第二个资产项
            card = list.get(1);
            tvSecond.setText(card.getTypeEx());
            tvSecondCount.setText(String.format("+%d", card.getAmount()));
            ImageLoader2.load(ivSecond, card.getIconUrl(), iconSize, iconSize, R.color.transparent);
        }
    }

    /**
     * 获取弹窗布局ID
     *
     * @return 布局资源ID
     */
    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_add_assets;
    }

    /**
     * The maximum width and the requested width are both the full screen width; show() also passes
     * ThemeHelper.getDialogWidth(context) as the builder's max width.
     */
    @Override
    public int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * 处理关闭按钮点击事件
     *
     * @param view 点击的视图
     */
    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * 处理跳转按钮点击事件
     *
     * @param view 点击的视图
     */
    private void onGoClick(View view) {
        dismiss();
        // dismiss() is called first, and the listener then receives the go button view; with no
        // listener the tap only closes the popup.
        if (goClickListener != null) goClickListener.onClick(view);
    }

    /**
     * 设置跳转按钮点击监听器
     *
     * @param goClickListener 点击监听器
     */
    public void setOnGoClick(OnClickListener goClickListener) {
        this.goClickListener = goClickListener;
    }

    // 预定义图标显示尺寸（像素）
    public int iconSize = DensityUtils.dpToPx(50.0f);

    /**
     * The data and the listener are set before show(), so that onCreate() can read cards and
     * goClickListener when it builds the rows.
     */
    public static AddAssetsPopup show(Context context, List<YfsNewCardsBean> list, OnClickListener listener) {
        AddAssetsPopup popup = new AddAssetsPopup(context);
        popup.setData(list);
        popup.setOnGoClick(listener);
        // parseColor reads the string as ARGB, so #CC000000 is black at alpha 0xCC, which is 204
        // of 255.
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getDialogWidth(context))
                .setShadowBgColor(Color.parseColor("#CC000000"))
                .apply(popup)
                .show();
        return popup;
    }

    /**
     * This keeps the caller's list reference. Filtering only happens in onCreate(), so changes made to
     * the list after that are not shown.
     */
    public void setData(List<YfsNewCardsBean> list) {
        this.cards = list;
    }
}
