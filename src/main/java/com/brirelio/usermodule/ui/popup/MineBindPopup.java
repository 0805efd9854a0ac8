/*
 * Collects a real name and an Alipay account in a centered popup and passes both, trimmed, to a
 * callback once neither is empty. show() creates the popup, sets the callback, applies the shared
 * max width and shows it. onCreate wires cancel to a plain dismiss and confirm to validation.
 * Validation stops at the first empty field with a toast and leaves the popup open.
 */
package com.brirelio.usermodule.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ThemeHelper;
import app.core.ToastUtils;

import com.brirelio.usermodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks for the Alipay account to withdraw to: the holder's real name and the account, both
 * required. Confirm closes the popup and hands both (trimmed) to the callback.
 */
public class MineBindPopup extends CenterPopupView {

    public interface BindCallback {
        void onBind(String bindName, String bindAccount);
    }

    /**
     * Read only when confirm is tapped, so it can still be set after show() returns; if it is
     * null, confirm just closes the popup.
     */
    public BindCallback callback;

    public MineBindPopup(@NonNull Context context) {
        super(context);
    }

    public static MineBindPopup show(Context context, BindCallback callback) {
        MineBindPopup popup = new MineBindPopup(context);
        popup.callback = callback;
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_popup_mine_bind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EditText nameView = findViewById(R.id.et_name);
        EditText accountView = findViewById(R.id.et_account);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty: "  " becomes "" and fails the
            // check below.
            String name = nameView.getText().toString().trim();
            String account = accountView.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show("请输入真实姓名");
                return;
            }
            if (TextUtils.isEmpty(account)) {
                ToastUtils.show("请输入支付宝账号");
                return;
            }
            // Dismissal is started before the callback runs, so the callback sees this popup
            // already closing.
            dismiss();
            if (callback != null) {
                callback.onBind(name, account);
            }
        });
    }
}
