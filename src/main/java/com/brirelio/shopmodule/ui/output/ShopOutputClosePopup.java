/*
 * Centered confirm/cancel popup. show() creates it with an optional listener and takes the dark
 * theme from ThemeHelper.isDarkMode, and onCreate decorates the title and wires the two buttons.
 * Cancel only closes the popup, while confirm closes it and then passes the click to the listener.
 */
package com.brirelio.shopmodule.ui.output;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ShopOutputClosePopup extends CenterPopupView {

    /**
     * OnClickListener here resolves to View.OnClickListener, inherited through the popup's view
     * hierarchy.
     */
    public OnClickListener listener;

    public ShopOutputClosePopup(@NonNull Context context) {
        super(context);
    }

    /**
     * listener may be null. With the one-argument constructor, confirm only calls dismiss().
     */
    public ShopOutputClosePopup(@NonNull Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public static ShopOutputClosePopup show(Context context, OnClickListener listener) {
        ShopOutputClosePopup popup = new ShopOutputClosePopup(context, listener);
        new PopupConfig.Builder(context)
                .setDarkTheme(ThemeHelper.isDarkMode(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView titleView = findViewById(R.id.tv_title);
        // The popup theme comes from isDarkMode(context) in show(), while the title drawables come
        // from isNightMode() here; the two checks are made separately.
        boolean nightMode = ThemeHelper.isNightMode();
        // The drawables are picked once, when onCreate() runs, from ThemeHelper.isNightMode(). A theme
        // change while the popup is open does not swap them.
        Drawable left = nightMode ?
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_left_ind_night)
                : AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_left_ind);
        Drawable right = nightMode ?
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_right_ind_night) :
                AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_right_ind);
        // Only the left and right drawables are set. Top and bottom are null, and each drawable
        // keeps its intrinsic size.
        titleView.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        findViewById(R.id.iv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.iv_confirm).setOnClickListener(this::onConfirmClick);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_output_close;
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * dismiss() runs before the listener, which receives the confirm view as v.
     */
    private void onConfirmClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

}
