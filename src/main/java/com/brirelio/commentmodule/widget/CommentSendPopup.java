/*
 * Shows a bottom popup with a text field and a send button, and passes the typed text to an
 * `InputCallback`. Before creation, callers may set a hint, pre-filled text and the profile being
 * replied to. During `onCreate`, a text watcher enables send only for non-blank text and forwards
 * each edit to the callback. Pressing send hands the field's content to the callback and closes
 * the popup.
 */
package com.brirelio.commentmodule.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.core.CallbackMarker;

import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.commentmodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import org.jetbrains.annotations.NotNull;

public class CommentSendPopup extends BottomPopupView {
    public InputCallback callback;
    public String preContent;
    public String hint;

    /**
     * When present, it overrides any hint set with `setHint`, because its reply hint is applied
     * afterwards.
     */
    public ProfileBean profileBean; // Profile being replied to

    public CommentSendPopup(@NonNull @NotNull Context context) {
        super(context);
    }

    public CommentSendPopup(@NonNull @NotNull Context context, ProfileBean profileBean) {
        super(context);
        this.profileBean = profileBean;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.comment_popup_send_edit;
    }

    public void setCallback(InputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final EditText input = findViewById(R.id.et_input);
        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }

        if (profileBean != null) {
            // The hint reads "Reply <nickname>:".
            input.setHint(String.format("回复 %s:", profileBean.getNickname()));
        }

        final AppCompatButton sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(v -> {
            onSendClick(input, v);
        });
        // The watcher is attached before the initial text is set below, so that `setText` call
        // runs it once. This sets the send button's first enabled state and notifies the callback.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null && s != null) {
                    callback.onTextChanged2(s.toString());
                }
                if (s == null) {
                    sendButton.setEnabled(false);
                    return;
                }
                // Whitespace-only text counts as empty. For example, "  " keeps the button
                // disabled, while " a " enables it.
                sendButton.setEnabled(TextUtils.getTrimmedLength(s) > 0);
            }
        });
        if (!TextUtils.isEmpty(preContent)) {
            input.setText(preContent);
            try {
                // Places the cursor after the pre-filled text.
                input.setSelection(preContent.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty `setText` still triggers the watcher, which leaves the send button disabled
            // on open.
            input.setText("");
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
    }

    private void onSendClick(EditText input, View view) {
        if (callback != null) {
            // Passes the field's live `Editable`, not a copy. A callback that keeps it should read
            // it before the field changes.
            callback.onSend(input.getText());
        }
        // The popup closes on send even when no callback is set.
        dismiss();
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Only takes effect if set before `onCreate` runs.
     */
    public void setPreContent(String preContent) {
        this.preContent = preContent;
    }

    public interface InputCallback {
        void onTextChanged2(String text);

        /**
         * Click callback from send-button.
         */
        @CallbackMarker void onSend(CharSequence content);
    }
}
