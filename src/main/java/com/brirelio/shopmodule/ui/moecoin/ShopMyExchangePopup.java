/*
 * Asks the user to confirm exchanging one product for coins in a centered popup. show() stores the
 * product and callback before displaying it, and onCreate builds the highlighted message from the
 * product and wires the close and confirm views. Confirm only disables its button and runs the
 * callback, so closing the popup after confirm is left to the caller.
 */
package com.brirelio.shopmodule.ui.moecoin;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.MoneyFormatter;
import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.basemodule.bean.shop.yfs.YfsExchangeProductBean;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.math.BigDecimal;

public class ShopMyExchangePopup extends CenterPopupView {

    public YfsExchangeProductBean bean;

    public ConfirmCallback callback;

    public ShopMyExchangePopup(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns null and shows nothing when bean is null, so callers must allow a null result.
     */
    public static ShopMyExchangePopup show(Context context, final YfsExchangeProductBean bean, final ConfirmCallback callback) {
        if (bean == null) {
            return null;
        }
        ShopMyExchangePopup popup = new ShopMyExchangePopup(context);
        popup.setBean(bean);
        popup.setCallback(callback);
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_content)).setText(buildContentText());
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Example, if MoneyFormatter gives "12" for the price: mbString is "12萌币", and the six fixed
     * leading characters put the price span at 6 to 10. "1张" then starts at 12, so only index 12
     * is colored. Both indexOf calls find the fixed text, because the product name comes after it.
     */
    public final CharSequence buildContentText() {
        // Returns an empty text when no bean has been set.
        if (bean == null) {
            return "";
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        String mbString = MoneyFormatter.format(BigDecimal.valueOf(bean.getTotalPrice())) + "萌币";
        String string = String.format("是否确认使用%s兑换1张%s", mbString, bean.getName());
        text.append(string);
        int mbStart = string.indexOf(mbString);
        int mbEnd = mbStart + mbString.length();
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), mbStart, mbEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // only the digit of the count is highlighted
        int countStart = string.indexOf("1张");
        int countEnd = countStart + 1;
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Disables the confirm button and invokes the callback. The popup stays open until the confirm
     * handler closes it.
     */
    private void onConfirmClick(View v) {
        v.setEnabled(false);
        if (callback != null) {
            callback.onConfirm();
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_moe_coin_exchange;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    public void setBean(YfsExchangeProductBean bean) {
        this.bean = bean;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
