/*
 * Builds a date picker dialog from a builder. create lays out an optional title, a DatePicker
 * capped at the current moment, and a row of cancel and confirm buttons on a white rounded panel;
 * show creates the dialog, then shows it. Each button dismisses the dialog before telling the
 * listener. Each create makes a new dialog, so one builder can be used again.
 */
package com.brirelio.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Picks a date (today at first, none in the future); the listener hears year, month (1-12) and
 * day, or the cancel.
 */
public final class DateDialog {

    private DateDialog() {
    }

    public interface OnListener {
        void onSelected(Dialog dialog, int year, int month, int day);

        default void onCancel(Dialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        /**
         * Default button texts; setConfirm and setCancel replace them.
         */
        private CharSequence confirm = "确定";
        private CharSequence cancel = "取消";
        private OnListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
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

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            LinearLayout panel = DialogViews.panel(context, Color.WHITE);
            // A null title adds no title view.
            if (title != null) {
                panel.addView(DialogViews.text(context, title, 17, Color.BLACK));
            }
            DatePicker picker = new DatePicker(context);
            // The cap is the moment create runs, not the moment the dialog is shown.
            picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
            panel.addView(picker);
            LinearLayout buttons = new LinearLayout(context);
            TextView cancelView = DialogViews.text(context, cancel, 15, 0xFF999999);
            cancelView.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            });
            TextView confirmView = DialogViews.text(context, confirm, 15, 0xFF000000);
            confirmView.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    // DatePicker months start at 0, so January is reported as 1.
                    listener.onSelected(dialog, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                }
            });
            // Width 0 with weight 1 each splits the row into two equal halves.
            buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A back key or outside tap closes the dialog without calling either listener method.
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
