/*
 * Shows a centered confirmation popup for paying with a balance string, rendered as the balance
 * followed by 萌币 and then ≈¥ with the same balance in a smaller grey span. show passes the
 * listener to the constructor and sets the balance before showing, since onCreate builds the text
 * from it. The title gets day or night corner icons depending on ThemeHelper. Confirm dismisses
 * and forwards the click; cancel only dismisses.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import app.core.DensityUtils;
import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ShopBalancePayPopup extends CenterPopupView {

    /**
     * Used as text, unparsed, in both parts of the label; a null value would be concatenated as
     * the word null.
     */
    public String balance;

    public View.OnClickListener listener;

    public static ShopBalancePayPopup show(Context context,
                                           String balance,
                                           View.OnClickListener listener) {
        // The balance must be set before show, because onCreate builds the price text during
        // creation.
        ShopBalancePayPopup popup = new ShopBalancePayPopup(context, listener);
        popup.setBalance(balance);
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    public ShopBalancePayPopup(@NonNull Context context) {
        super(context);
    }

    public ShopBalancePayPopup(@NonNull Context context,
                               View.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tv_title);
        boolean isNightMode = ThemeHelper.isNightMode();
        // The left and right icons switch on night mode; the top and bottom slots stay empty.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                isNightMode ? AppCompatResources.getDrawable(getContext(), com.brirelio.basemodule.R.drawable.ic_popup_top_left_ind_night) : AppCompatResources.getDrawable(getContext(), com.brirelio.basemodule.R.drawable.ic_popup_top_left_ind),
                null,
                isNightMode ? AppCompatResources.getDrawable(getContext(), com.brirelio.basemodule.R.drawable.ic_popup_top_right_ind_night) : AppCompatResources.getDrawable(getContext(), com.brirelio.basemodule.R.drawable.ic_popup_top_right_ind),
                null);
        TextView tvPopupPrice = findViewById(R.id.tv_popup_price);
        tvPopupPrice.setText(buildBalanceText());
        findViewById(R.id.iv_cancel).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.iv_confirm).setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_balance_pay_confirm;
    }

    /**
     * With balance "10", finalText is "10萌币≈¥10": start is 4 and end is 8, so only "≈¥10" turns
     * grey and 12 sp.
     */
    public final CharSequence buildBalanceText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String balanceText = balance + "萌币";
        String rmbText = "≈¥" + balance;
        String finalText = balanceText + rmbText;
        // indexOf returns the first match, which in the usual case begins right after 萌币.
        int start = finalText.indexOf(rmbText);
        int end = start + rmbText.length();
        builder.append(finalText);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Dismiss runs first, then the clicked view is passed to the listener if one is set.
     */
    private void onConfirmClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Cancel closes without notifying anyone.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
