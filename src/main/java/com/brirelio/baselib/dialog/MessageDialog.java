/*
 * Builds a message dialog from a builder. create stacks an optional title, an optional message and
 * a button row on a white rounded panel, then applies the back-key and outside-tap settings; show
 * creates the dialog, then shows it. Each button dismisses the dialog first, then calls the
 * listener, which may be null. Every create makes a new dialog from the builder's current values.
 */
package com.brirelio.baselib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a confirm and (when it has a text) a cancel button; the listener hears which
 * was pressed, then the dialog closes.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Default texts; setCancel with null or an empty text removes the cancel button.
         */
        private CharSequence confirm = "确定";
        private CharSequence cancel = "取消";
        private OnListener listener;
        /**
         * Both default to true, so the back key or an outside tap closes the dialog unless turned
         * off. Such a close calls neither onConfirm nor onCancel.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setConfirm(CharSequence confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setCancel(CharSequence cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Whether the back key closes the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a tap outside closes the dialog.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            LinearLayout panel = DialogViews.panel(context, Color.WHITE);
            if (title != null) {
                panel.addView(DialogViews.text(context, title, 17, Color.BLACK));
            }
            // A null message adds no text view, as a null title adds no title view.
            if (message != null) {
                TextView text = DialogViews.text(context, message, 15, 0xFF333333);
                // 10 dp above the message and 20 dp before the buttons.
                text.setPadding(0, DialogViews.dp(context, 10), 0, DialogViews.dp(context, 20));
                panel.addView(text);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Without a cancel text only confirm is added, and with weight 1 it takes the whole
            // row.
            if (cancel != null && cancel.length() > 0) {
                TextView cancelView = DialogViews.text(context, cancel, 15, 0xFF999999);
                cancelView.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel(dialog);
                    }
                });
                buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            TextView confirmView = DialogViews.text(context, confirm, 15, 0xFF000000);
            confirmView.setOnClickListener(v -> {
                // As with cancel, the dialog is dismissed before onConfirm runs, so the listener
                // need not close it.
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            });
            // Confirm is always added, after cancel, so it sits on the right when both show.
            buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(panel);
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
