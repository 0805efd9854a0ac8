package com.brirelio.usermodule.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.usermodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Shown after a paid VIP order: the member gift bag went to the card pack. "去查看" closes the popup
 * and hands the tap to the listener (the caller opens the card pack).
 */
public class VipGiftBagPopup extends CenterPopupView {

    public View.OnClickListener listener;

    public VipGiftBagPopup(@NonNull Context context) {
        super(context);
    }

    public static VipGiftBagPopup show(Context context, View.OnClickListener listener) {
        VipGiftBagPopup popup = new VipGiftBagPopup(context);
        popup.listener = listener;
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_popup_vip_gift_bag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
