/*
 * Shows a centered, modal popup with a lottery item's rounded cover image, a pulsing hint, and
 * confirm and close buttons. show creates it with the bean and listener, sets a dark shadow, and
 * turns off animation and tap-outside dismissal before showing it. onCreate loads the cover from
 * the bean, starts the hint animation and schedules the close button to appear. Either button
 * dismisses first and then calls the listener if one is set.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.core.DensityUtils;
import app.core.ImageLoader2;
import app.core.PopupConfig;
import app.core.ShimmerHelper;

import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.shopmodule.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 无卡挽留弹窗
 */
public class LotteryRetainNoCardPopup extends CenterPopupView {

    public LotteryBean bean;
    public ImageView coverView;

    public NoCardPopupListener listener;

    /**
     * This constructor leaves bean null, and onCreate reads bean without a check, so bean must be
     * assigned before the popup is shown.
     */
    public LotteryRetainNoCardPopup(@NonNull Context context) {
        super(context);
    }

    public LotteryRetainNoCardPopup(@NonNull Context context,
                                    LotteryBean bean,
                                    NoCardPopupListener listener) {
        super(context);
        this.bean = bean;
        this.listener = listener;
    }

    /**
     * onConfirm follows the confirm button and onCancel follows the close button; each is called
     * after dismiss.
     */
    public interface NoCardPopupListener {
        void onConfirm();
        void onCancel();
    }

    public static LotteryRetainNoCardPopup show(Context context,
                                                LotteryBean bean,
                                                NoCardPopupListener listener) {
        LotteryRetainNoCardPopup popup = new LotteryRetainNoCardPopup(context, bean, listener);
        // #CC000000 is black at about 80% opacity, and tapping it does not close the popup.
        PopupConfig.Builder builder = new PopupConfig.Builder(context).setShadowBgColor(Color.parseColor("#CC000000"));
        builder.setAnimationEnabled(false)
                .setDismissOnTouchOutside(false)
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_lottery_retain_no_card;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        coverView = findViewById(R.id.iv_cover);
        // A null thumbnail object falls back to an empty URL; the cover is a 90 dp square with 12
        // dp rounded corners, converted to pixels.
        String thumbnailUrl = bean.getThumbnailObj() == null ? "" : bean.getThumbnailObj().getUrl();
        int coverSize = DensityUtils.dpToPx(90);
        ImageLoader2.loadRoundedThumbnail(coverView,
                thumbnailUrl,
                DensityUtils.dpToPx(12),
                coverSize,
                coverSize,
                R.color.transparent);

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // Confirm is usable immediately, while close is made visible only 3000 ms after creation.
        postDelayed(this::showCloseButton, 3000);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);

        ShimmerFrameLayout sflConfirm = findViewById(R.id.sfl_confirm);
        ShimmerHelper.stopShimmer(sflConfirm);
        View vButtonTips = findViewById(R.id.iv_button_tips);
        // Scales the hint from 1.0 to 0.8 about its center, 500 ms per half cycle, reversing
        // forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        vButtonTips.startAnimation(scaleAnimation);

        findViewById(R.id.nsl_container);
    }

    private void showCloseButton() {
        findViewById(R.id.iv_close).setVisibility(VISIBLE);
    }

    /**
     * Dismiss runs before the callback, so the listener acts on a closing popup.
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
}
