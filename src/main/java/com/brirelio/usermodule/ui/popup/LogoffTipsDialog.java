/*
 * Shows a centred warning popup sized to the theme's maximum width. show stores the listener
 * before the popup is shown, and onCreate wires the two buttons. Confirm dismisses first and then
 * calls the listener with the clicked confirm view.
 */
package com.brirelio.usermodule.ui.popup;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.usermodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Warns what deleting the account means. Confirm closes the popup and hands the confirm view to
 * the listener; cancel only closes it.
 */
public class LogoffTipsDialog extends CenterPopupView {

    /**
     * When this is null, confirm acts like cancel and only closes the popup.
     */
    public View.OnClickListener listener;

    public LogoffTipsDialog(@NonNull Context context) {
        super(context);
    }

    public static LogoffTipsDialog show(Context context, View.OnClickListener listener) {
        LogoffTipsDialog popup = new LogoffTipsDialog(context);
        popup.listener = listener;
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    /**
     * Same as show; both return the popup that has been shown.
     */
    public static LogoffTipsDialog showPopup(Context context, View.OnClickListener listener) {
        return show(context, listener);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_popup_logoff_tips;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The popup is dismissed before the callback, so the listener runs while the popup is
            // already closing.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }
}
