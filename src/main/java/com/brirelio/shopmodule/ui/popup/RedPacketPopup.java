/*
 * Shows a full-screen red packet popup whose text is a bonus amount from LotteryBonusRuleBean
 * followed by 元 in a larger size. show sets the listener and data before showing, so onCreate can
 * read bonusRule, and it uses a translucent dark shadow and a maximum width from ThemeHelper.
 * onCreate sizes two frames from the popup width and wires the close and go buttons. Go dismisses
 * and forwards the click; close only dismisses.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.DensityUtils;
import app.core.ImageSizeUtils;
import app.core.MoneyFormatter;
import app.core.PopupConfig;
import app.core.ScreenUtils;
import app.core.ThemeHelper;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.lottery.LotteryBonusRuleBean;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

public class RedPacketPopup extends CenterPopupView {

    /**
     * May be null, in which case onCreate leaves the price view untouched.
     */
    public LotteryBonusRuleBean bonusRule;

    public View.OnClickListener goOnClickListener;

    public static RedPacketPopup show(Context context,
                                      LotteryBonusRuleBean bonusRule,
                                      View.OnClickListener goOnClickListener) {
        RedPacketPopup popup = new RedPacketPopup(context);
        popup.setGoOnClickListener(goOnClickListener);
        popup.setData(bonusRule);
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .setShadowBgColor(Color.parseColor("#CC000000"))
                .apply(popup)
                .show();
        return popup;
    }

    public RedPacketPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameLayout fl_container = findViewById(R.id.fl_container);
        FrameLayout fl_img_container = findViewById(R.id.fl_img_container);
        // The image frame and the outer container are sized from the screen-wide popup width, with
        // reference dimensions 368×320 and 368×325 respectively.
        int sizes[] = ImageSizeUtils.computeScaledSize(getPopupWidth(), 368, 320);
        ViewUtils.setSize(fl_img_container, sizes[0], sizes[1]);
        sizes = ImageSizeUtils.computeScaledSize(getPopupWidth(), 368, 325);
        ViewUtils.setSize(fl_container, sizes[0], sizes[1]);
        // Requested after both sizes change so the new dimensions are laid out.
        requestLayout();
        // Moves close to the top of its siblings' drawing order so it is not covered by the image
        // frames.
        findViewById(R.id.iv_close).bringToFront();
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.v_go).setOnClickListener(this::onGoClicked);
        TextView priceView = findViewById(R.id.ctv_price);
        if (null != bonusRule) {
            double bonus = bonusRule.getProfileBalance();
            priceView.setText(buildPriceText(bonus));
        }
    }

    /**
     * Appends the formatted amount and then 元, and enlarges only that last character; if the
     * amount formats as 8.88, the text reads 8.88元 with 元 at 24 sp.
     */
    public final CharSequence buildPriceText(double bonus) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(MoneyFormatter.format(BigDecimal.valueOf(bonus)))
                .append("元");
        // The range from ssb.length() - 1 to ssb.length() covers exactly the appended
        // one-character 元.
        ssb.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(24)), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_red_packet;
    }

    @Override
    public int getMaxWidth() {
        return ScreenUtils.getScreenWidth();
    }

    /**
     * The popup reports the full screen size, and onCreate uses this width to size both frames.
     */
    @Override
    public int getPopupWidth() {
        return ScreenUtils.getScreenWidth();
    }

    @Override
    public int getPopupHeight() {
        return ScreenUtils.getScreenHeight();
    }

    /**
     * The same clicked view is forwarded to the listener after dismiss.
     */
    private void onGoClicked(View view) {
        dismiss();
        if (null != goOnClickListener) {
            goOnClickListener.onClick(view);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setData(LotteryBonusRuleBean bonusRule) {
        this.bonusRule = bonusRule;
    }

    public void setGoOnClickListener(View.OnClickListener goOnClickListener) {
        this.goOnClickListener = goOnClickListener;
    }
}
