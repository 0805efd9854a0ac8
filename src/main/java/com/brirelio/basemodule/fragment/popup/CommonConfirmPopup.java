/*
 * Shows a centered dialog with a title, a message and cancel and confirm buttons. showPopup picks
 * the navigation bar color from night mode, builds the popup with its four texts and listener,
 * applies the PopupConfig, shows it and returns the instance. The texts reach the views only in
 * onCreate, so changing the public fields after that does not change what is shown. Either button
 * dismisses the popup, then calls the matching listener method.
 */
package com.brirelio.basemodule.fragment.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.basemodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 确认/取消弹窗
 */
public class CommonConfirmPopup extends CenterPopupView {

    public ConfirmCancelListener listener;

    /**
     * Leaves the texts and listener null; they must be assigned before onCreate runs for the views
     * to show them.
     */
    public CommonConfirmPopup(@NonNull Context context) {
        super(context);
    }

    /**
     * 静态方法
     *
     * @param context     上下文
     * @param title       标题
     * @param content     内容
     * @param cancelText  取消按钮文案
     * @param confirmText 确认按钮文案
     * @param listener    点击事件
     * @return 确认取消弹窗
     */
    public static CommonConfirmPopup showPopup(Context context, String title, String content,
                                               String cancelText, String confirmText, ConfirmCancelListener listener) {
        // Night mode uses R.color.black20 and day mode R.color.white20 as the navigation bar color
        // while the popup is shown.
        int color = ContextCompat.getColor(context, ThemeHelper.isNightMode() ? R.color.black20 : R.color.white20);

        CommonConfirmPopup popup = new CommonConfirmPopup(context, title, content, cancelText, confirmText, listener);
        new PopupConfig.Builder(context)
                .setNavigationBarColor(color)
                .apply(popup).show();
        return popup;
    }

    public String title;
    public String content;
    public String cancelText;
    public String confirmText;

    @Override
    public void onCreate() {
        super.onCreate();
        // iv_cancel and iv_confirm are read again below as TextView, so the layout must declare
        // both as TextView or a subclass, or the cast throws ClassCastException.
        findViewById(R.id.iv_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.iv_confirm).setOnClickListener(this:: onConfirmClick);

        TextView tvTitle = findViewById(R.id.tv_title);
        boolean isNight = ThemeHelper.isNightMode();
        // Decorations go on the title's left and right sides only, with top and bottom null, and
        // the night variants are picked by the same night-mode check.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                isNight ? AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_left_ind_night) :
                        AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_left_ind),
                null,
                isNight ? AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_right_ind_night) :
                        AppCompatResources.getDrawable(getContext(), R.drawable.ic_popup_top_right_ind),
                null);

        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.iv_cancel);
        TextView tvConfirm = findViewById(R.id.iv_confirm);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvCancel.setText(cancelText);
        tvConfirm.setText(confirmText);
    }

    /**
     * 取消
     */
    private void onCancelClick(View view) {
        // dismiss() runs before the callback in both handlers. A null listener only skips the callback.
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 确认
     */
    private void onConfirmClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Stores the arguments as given; nothing is bound to views until onCreate runs.
     */
    public CommonConfirmPopup(@NonNull Context context, String title, String content,
                              String cancelText, String confirmText, ConfirmCancelListener listener) {
        super(context);
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    @Override
    public int getImplLayoutId() {
        // This layout must contain tv_title, tv_content, iv_cancel and iv_confirm, since onCreate
        // looks each one up without a null check.
        return R.layout.base_common_confirm_popup;
    }

    /**
     * 点击回调接口
     */
    public interface ConfirmCancelListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确认
         */
        void onConfirm();
    }
}
