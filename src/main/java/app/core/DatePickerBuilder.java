/*
 * Collects title, button texts and an ItemListener2 through chained setters; show builds the
 * dialog's views in code, shows it, and then calls the listener's onItemAdded with the dialog.
 * There is no separate create step, so each show makes a new dialog and picker. Cancel only closes
 * the dialog; the listener hears nothing of it.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Builds the date dialog of the profile editor: a date picker (no future dates) under the title,
 * with cancel and confirm. Confirm closes the dialog and hands the listener year, month (1-12) and
 * day through onItemChanged.
 */
public class DatePickerBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence confirm = "确定";
    private CharSequence cancel = "取消";
    private ItemListener2 listener;

    public DatePickerBuilder(Context context) {
        this.context = context;
    }

    public DatePickerBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DatePickerBuilder setConfirm(CharSequence confirm) {
        this.confirm = confirm;
        return this;
    }

    public DatePickerBuilder setCancel(CharSequence cancel) {
        this.cancel = cancel;
        return this;
    }

    public DatePickerBuilder setListener(ItemListener2 listener) {
        this.listener = listener;
        return this;
    }

    public ActionCallback2 show() {
        ActionCallback2 dialog = new ActionCallback2(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        panel.setBackground(background);
        // Only null is checked here: an empty title still adds an empty text row.
        if (title != null) {
            panel.addView(text(title, 17, Color.BLACK));
        }
        DatePicker picker = new DatePicker(context);
        // The latest date allowed is the moment show runs; no earliest date is set.
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        panel.addView(picker);
        // A LinearLayout is horizontal by default, so the two buttons sit side by side, each with
        // weight 1 and half the width.
        LinearLayout buttons = new LinearLayout(context);
        TextView cancelView = text(cancel, 15, 0xFF999999);
        cancelView.setOnClickListener(v -> dialog.dismiss());
        TextView confirmView = text(confirm, 15, Color.BLACK);
        confirmView.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                // DatePicker months count from 0, so +1 turns e.g. March's 2 into 3.
                listener.onItemChanged(dialog, picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
            }
        });
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(panel);
        dialog.show();
        // Runs after show, so the listener receives a dialog already on screen.
        if (listener != null) {
            listener.onItemAdded(dialog);
        }
        return dialog;
    }

    private TextView text(CharSequence value, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // 10 dp above and below every text, title and buttons alike.
        view.setPadding(0, dp(10), 0, dp(10));
        return view;
    }

    private int dp(float value) {
        // The cast truncates, e.g. 10.5 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
