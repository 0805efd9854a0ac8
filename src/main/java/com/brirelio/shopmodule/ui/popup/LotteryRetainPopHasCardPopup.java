/*
 * Shows a centered, modal popup that displays how many draws remain: the bean's
 * getMostLotteryLabelAmount minus its label count. showPopup assigns bean and listener directly on
 * a context-only instance before showing it, so both are in place when onCreate reads them.
 * onCreate sizes a top background to a square as wide as the screen, starts a pulsing hint and
 * reveals the close button after a delay. Either button dismisses, then calls the listener if set.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ScreenUtils;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBean;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * 抽卡挽留弹窗
 */
public class LotteryRetainPopHasCardPopup extends CenterPopupView {

    /**
     * Must be set before onCreate; if it is null, the popup dismisses itself right after creation.
     */
    public LotteryBean bean;

    public LotteryRetainPopHasCardPopup.PopHasCardPopupListener listener;

    /**
     * The only constructor; showPopup fills bean and listener after construction and before show.
     */
    public LotteryRetainPopHasCardPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Sets the bean and listener, then shows the popup; tap-outside dismissal is off, so the close
     * and confirm buttons are the ways out.
     */
    public static LotteryRetainPopHasCardPopup showPopup(Context context, LotteryBean bean,
                                                         PopHasCardPopupListener listener) {
        LotteryRetainPopHasCardPopup popup = new LotteryRetainPopHasCardPopup(context);
        popup.bean = bean;
        popup.listener = listener;
        new PopupConfig.Builder(context)
                .setAnimationEnabled(false)
                .setDismissOnTouchOutside(false)
                .apply(popup)
                .show();
        return popup;
    }

    public interface PopHasCardPopupListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_lottery_retain_pop_has_card;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without a bean the count cannot be computed, so the popup closes and nothing is wired.
        if (bean == null) {
            dismiss();
            return;
        }
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        // Close becomes visible 3000 ms after creation, while confirm works immediately.
        postDelayed(this::showCloseButton, 3000);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked);

        int screenWidth = ScreenUtils.getScreenWidth();
        // Square with side equal to the screen width; for example, a 1080 px wide screen gives
        // 1080×1080.
        ViewUtils.setSize(findViewById(R.id.fl_top_bg), screenWidth, screenWidth);

        TextView lotteryCountText = findViewById(R.id.tv_lottery_count);
        // Null labels count as 0, so the full amount is shown. For example, an amount of 6 with 2
        // labels shows 4.
        int labelCount = 0;
        List<String> labels = bean.getLabels();
        if (null != labels) labelCount = labels.size();
        int lotteryCount = bean.getMostLotteryLabelAmount() - labelCount;
        lotteryCountText.setText(String.valueOf(lotteryCount));

        View vButtonTips = findViewById(R.id.iv_button_tips);
        // Pulses the hint between full and 80% size about its center, 500 ms each way, without
        // end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        vButtonTips.startAnimation(scaleAnimation);
    }

    private void showCloseButton() {
        findViewById(R.id.iv_close).setVisibility(VISIBLE);
    }

    /**
     * The listener is notified only after dismiss has been requested.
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
