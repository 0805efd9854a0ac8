/*
 * Shows a centred popup whose field starts with the stored nickname. show sets the listener before
 * the popup is shown, so the confirm click can find it. Confirm checks the trimmed text, closes
 * the popup and then passes the EditText itself, so the caller reads the untrimmed text.
 */
package com.brirelio.usermodule.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.core.PopupConfig;
import app.core.ThemeHelper;
import app.core.ToastUtils;
import app.core.UserInfoManager;

import com.brirelio.usermodule.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks for a new nickname, starting from the current one. Confirm hands the input view to the
 * listener and closes; an empty name is refused with a toast and the popup stays open.
 */
public class EditUserNamePopup extends CenterPopupView {

    public interface OnInputListener {
        void onInput(View input);
    }

    /**
     * Set by show before the popup appears; when it is null, confirm only closes the popup.
     */
    public OnInputListener listener;
    /**
     * Found in onCreate, so it is null until the popup has been created.
     */
    public EditText inputView;

    public EditUserNamePopup(@NonNull Context context) {
        super(context);
    }

    public static EditUserNamePopup show(Context context, OnInputListener listener) {
        EditUserNamePopup popup = new EditUserNamePopup(context);
        popup.listener = listener;
        new PopupConfig.Builder(context)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .apply(popup)
                .show();
        return popup;
    }

    public static EditUserNamePopup showPopup(Context context, OnInputListener listener) {
        return show(context, listener);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.user_popup_edit_user_name;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inputView = findViewById(R.id.et_input);
        String nickname = UserInfoManager.getInstance().getNickname();
        // Without a stored nickname the field stays empty; otherwise the cursor goes after the
        // last character.
        if (nickname != null) {
            inputView.setText(nickname);
            inputView.setSelection(inputView.getText().length());
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View v) {
        // Whitespace alone counts as empty: "  " trims to "", so the toast shows and the popup
        // stays open.
        if (TextUtils.isEmpty(inputView.getText().toString().trim())) {
            ToastUtils.show("请输入昵称");
            return;
        }
        dismiss();
        if (listener != null) {
            listener.onInput(inputView);
        }
    }
}
