/*
 * Shows a centered, modal popup for a lottery item with its rounded cover, a message comparing the
 * user's odds, and a six-step progress row driven by the number of labels on the LotteryBean. show
 * builds the popup with the bean and listener, sets a dark translucent shadow, and turns off
 * animation and tap-outside dismissal before showing it. onCreate then looks up the views and
 * calls bindContent, which relies on bean, coverView, tipsText and recyclerView all being set.
 * Both buttons dismiss first and then notify the listener. The nested adapter styles each step by
 * comparing it with a level that is set before the adapter is attached.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseProductAdapter;
import app.core.DensityUtils;
import app.core.ImageLoader2;
import app.core.PopupConfig;
import app.core.ShimmerHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.shopmodule.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带卡挽留弹窗
 */
public class LotteryRetainHasCardPopup extends CenterPopupView {

    public LotteryBean bean;
    public ImageView coverView;

    public TextView tipsText;
    public RecyclerView recyclerView;
    public LotteryProgressAdapter progressAdapter;

    /**
     * Optional; when null, both buttons only dismiss the popup.
     */
    public HasCardPopupListener listener;

    /**
     * onConfirm follows the confirm button and onCancel follows the close button, each after
     * dismiss has been called.
     */
    public interface HasCardPopupListener {
        void onConfirm();
        void onCancel();
    }

    public static LotteryRetainHasCardPopup show(Context context,
                                                 LotteryBean bean,
                                                 HasCardPopupListener listener) {
        LotteryRetainHasCardPopup popup = new LotteryRetainHasCardPopup(context, bean, listener);
        // #CC000000 is black with alpha 0xCC, about 80% opaque.
        PopupConfig.Builder builder = new PopupConfig.Builder(context).setShadowBgColor(Color.parseColor("#CC000000"));
        // Tapping the shadow does nothing, so the buttons are the only way to close the popup from
        // its content.
        builder.setAnimationEnabled(false)
                .setDismissOnTouchOutside(false)
                .apply(popup)
                .show();
        return popup;
    }

    /**
     * This constructor leaves bean null, so onCreate dismisses at once unless bean is assigned
     * before the popup is shown.
     */
    public LotteryRetainHasCardPopup(@NonNull Context context) {
        super(context);
    }

    public LotteryRetainHasCardPopup(@NonNull Context context,
                                     LotteryBean bean,
                                     HasCardPopupListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a bean, bindContent would dereference null, so the popup closes itself and skips
        // all view wiring.
        if (bean == null) {
            dismiss();
            return;
        }
        coverView = findViewById(R.id.iv_cover);
        tipsText = findViewById(R.id.tv_luck_tips);
        recyclerView = findViewById(R.id.recycler_view);
        // Must run after the three lookups above, because bindContent writes into those fields.
        bindContent();

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // The close button is made visible 3000 ms after creation, while confirm is wired
        // immediately.
        postDelayed(this::showCloseButton, 3000);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);

        ShimmerFrameLayout sflConfirm = findViewById(R.id.sfl_confirm);
        ShimmerHelper.stopShimmer(sflConfirm);
        View vButtonTips = findViewById(R.id.iv_button_tips);
        // Pulses the hint view between full and 80% size around its own center, 500 ms each way,
        // reversing without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        vButtonTips.startAnimation(scaleAnimation);

        findViewById(R.id.nsl_container);
    }

    /**
     * Maps the lit-step count to a fixed percentage: 1→16, 2→35, 3→63, 4→87, 5→96. Any other
     * value, including 0 and 6 (the cap bindContent allows), falls to the default of 16.
     */
    public final CharSequence buildTipsText(int lightCount) {
        int percent;
        switch (lightCount) {
            case 1:
                percent = 16;
                break;
            case 2:
                percent = 35;
                break;
            case 3:
                percent = 63;
                break;
            case 4:
                percent = 87;
                break;
            case 5:
                percent = 96;
                break;
            default:
                percent = 16;
                break;
        }
        // %d receives the percent and %% prints a literal percent sign, so a count of 3 produces
        // the text with 63%. The \n splits the message over two lines.
        return String.format("中奖概率已超过%d%%的人\n再次提高概率！", percent);
    }

    public final void bindContent() {
        // A missing thumbnail object becomes an empty URL, so getUrl is never called on null.
        String thumbnailUrl = bean.getThumbnailObj() == null ? "" : bean.getThumbnailObj().getUrl();
        // The cover is loaded as a 90×90 dp square with 12 dp corners, both converted to pixels
        // first.
        int coverSize = DensityUtils.dpToPx(90);
        ImageLoader2.loadRoundedThumbnail(coverView,
                thumbnailUrl,
                DensityUtils.dpToPx(12),
                coverSize,
                coverSize,
                R.color.transparent);

        // Lit steps equal the label count, or 0 when labels is null, capped at 6 to match the six
        // grid columns; for example, 8 labels light all 6.
        int lightCount = 0;
        List<String> labels = bean.getLabels();
        if (null != labels) {
            lightCount = labels.size();
        }
        lightCount = Math.min(lightCount, 6);
        tipsText.setText(buildTipsText(lightCount));

        // Six spans per row place all six steps on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6));
        List<Integer> progressList = new ArrayList<>();
        // Steps are numbered 1 to 6, and these are the values convert compares against
        // currentLevel.
        for (int i = 0; i < 6; i++) progressList.add(i + 1);
        progressAdapter = new LotteryProgressAdapter(progressList);
        // Set before setAdapter so the first bind already uses it; changing it afterwards would
        // not redraw rows that are already bound.
        progressAdapter.setCurrentLevel(lightCount);
        recyclerView.setAdapter(progressAdapter);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_lottery_retain_has_card;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    private void showCloseButton() {
        findViewById(R.id.iv_close).setVisibility(VISIBLE);
    }

    /**
     * Dismissing first means listener code runs while the popup is already closing.
     */
    private void onConfirmClicked(View view) {
        dismiss();
        if (null != listener) {
            listener.onConfirm();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
        if (null != listener) {
            listener.onCancel();
        }
    }

    /**
     * Binds one progress step per Integer level: a center dot between left and right connector
     * lines, styled by how the level compares with currentLevel.
     */
    public static class LotteryProgressAdapter extends BaseProductAdapter<Integer> {

        /**
         * Light peach marks segments not yet reached, and strong orange marks reached ones.
         */
        public final int lightColor = Color.parseColor("#FFCEAE");
        public final int strongColor = Color.parseColor("#FF6600");

        /**
         * Number of lit steps; 0 leaves every step in the unreached style.
         */
        public int currentLevel;

        public LotteryProgressAdapter(@Nullable List<Integer> data) {
            super(R.layout.shop_layout_retain_progress_popup_item, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder holder, Integer level) {
            View leftLine = holder.getView(R.id.v_left);
            View rightLine = holder.getView(R.id.v_right);
            View centerShape = holder.getView(R.id.v_center);
            TextView numberText = holder.getView(R.id.tv_count);
            ImageView lightIcon = holder.getView(R.id.iv_max);
            // Each bind resets the icon and lines, because recycled rows may still carry state
            // from another level.
            lightIcon.setVisibility(View.INVISIBLE);
            numberText.setText(String.valueOf(level));

            leftLine.setVisibility(View.INVISIBLE);
            rightLine.setVisibility(View.INVISIBLE);

            // Above currentLevel a step is unreached (both lines light, normal dot); equal to it
            // is the frontier (left strong, right light, selected dot); below it is reached (both
            // strong, selected dot). For example, with currentLevel 3, steps 1 and 2 are fully
            // strong, step 3 is split, and steps 4 to 6 are light.
            if (currentLevel < level) {
                leftLine.setVisibility(View.VISIBLE);
                leftLine.setBackgroundColor(lightColor);
                rightLine.setVisibility(View.VISIBLE);
                rightLine.setBackgroundColor(lightColor);
                centerShape.setBackgroundResource(R.drawable.shop_dot_lottery_retain_progress_normal);
            } else if (currentLevel == level) {
                leftLine.setVisibility(View.VISIBLE);
                leftLine.setBackgroundColor(strongColor);
                rightLine.setVisibility(View.VISIBLE);
                rightLine.setBackgroundColor(lightColor);
                centerShape.setBackgroundResource(R.drawable.shop_dot_lottery_retain_progress_selected);
            } else {
                leftLine.setVisibility(View.VISIBLE);
                leftLine.setBackgroundColor(strongColor);
                rightLine.setVisibility(View.VISIBLE);
                rightLine.setBackgroundColor(strongColor);
                centerShape.setBackgroundResource(R.drawable.shop_dot_lottery_retain_progress_selected);
            }

            // The first step has nothing to its left, so its left line is hidden at every level.
            if (level == 1) {
                leftLine.setVisibility(View.INVISIBLE);
            }

            // Overrides the cases above, so step 5's right segment always draws light, even when
            // currentLevel is 5 or 6.
            if (level == 5) {
                rightLine.setVisibility(View.VISIBLE);
                rightLine.setBackgroundColor(lightColor);
            }

            // The last step shows the icon in place of its number, hides its right line, and
            // always draws a light left line.
            if (level == 6) {
                leftLine.setBackgroundColor(lightColor);
                rightLine.setVisibility(View.INVISIBLE);
                numberText.setText("");
                lightIcon.setVisibility(View.VISIBLE);
            }
        }

        public void setCurrentLevel(int currentLevel) {
            this.currentLevel = currentLevel;
        }
    }
}
