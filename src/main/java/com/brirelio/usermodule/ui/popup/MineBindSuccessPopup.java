/*
 * Shows one line naming the withdraw account that was just bound, and closes on confirm. show()
 * sets type and account before the popup is shown, so onCreate can read them when it builds the
 * text.
 */
package com.brirelio.usermodule.ui.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.usermodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Tells which withdraw account was just bound: type 1 WeChat, 2 Alipay.
 */
public class MineBindSuccessPopup extends CenterPopupView {

    public int type;
    public String account;

    public MineBindSuccessPopup(@NonNull Context context) {
        super(context);
    }

    public static MineBindSuccessPopup show(Context context, int type, String account) {
        MineBindSuccessPopup popup = new MineBindSuccessPopup(context);
        popup.type = type;
        popup.account = account;
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_popup_bind_success;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any type other than 1 gets the Alipay wording, so 2 and also 0 or 3 land there. A null
        // account prints as an empty string instead of "null".
        String text = String.format(type == 1 ? "已绑定微信：%s" : "已绑定支付宝：%s", account == null ? "" : account);
        ((TextView) findViewById(R.id.tv_content)).setText(text);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
