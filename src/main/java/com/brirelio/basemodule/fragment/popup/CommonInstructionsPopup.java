/*
 * Shows a centered popup whose content layout and width come from the caller. show picks the
 * navigation bar color from night mode, builds the popup with the layout id and width, applies the
 * PopupConfig, shows it and returns it.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.basemodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 使用说明弹窗
 */
public class CommonInstructionsPopup extends CenterPopupView {
    public int layoutId;
    public int popupWidth;

    public CommonInstructionsPopup(@NonNull Context context) {
        super(context);
    }

    public static CommonInstructionsPopup show(Context context, int layoutId, int popupWidth) {
        int color = ContextCompat.getColor(context, ThemeHelper.isNightMode() ? R.color.black20 : R.color.white20);
        CommonInstructionsPopup popup = new CommonInstructionsPopup(context, layoutId, popupWidth);
        new PopupConfig.Builder(context)
                .setNavigationBarColor(color)
                .apply(popup).show();
        return popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        View ivClose = findViewById(R.id.iv_close);
        // The close button is optional: a layout without iv_close just gets no click handler here.
        if (ivClose != null) {
            ivClose.setOnClickListener(this::onCloseClick);
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public CommonInstructionsPopup(@NonNull Context context, int layoutId, int popupWidth) {
        super(context);
        this.layoutId = layoutId;
        this.popupWidth = popupWidth;
    }

    @Override
    public int getMaxWidth() {
        return 0;
    }

    @Override
    public int getImplLayoutId() {
        return layoutId;
    }

    @Override
    public int getPopupWidth() {
        // A popupWidth of 0 or less falls back to the base width, so show(context, layoutId, 0)
        // keeps the default while 600 gives a width of 600.
        return popupWidth > 0 ? popupWidth : super.getPopupWidth();
    }
}
