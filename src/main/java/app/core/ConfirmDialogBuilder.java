/*
 * Collects texts, the cancelable flag and an ItemListener through chained setters, several of them
 * aliases of one another, and turns them into a dialog whose views are built in code. create
 * builds a fresh dialog on each call without showing it; show calls create and then shows the
 * result. The listener is only reached from the two buttons, so a dialog closed any other way
 * tells it nothing.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The confirm dialog of app.core code (see com.brirelio.baselib.dialog.MessageDialog): a title
 * and/or message with a cancel button (left out when its text is empty) and a confirm button.
 * Either button closes the dialog and then tells the listener: confirm goes to onItemRemoved,
 * cancel to onItemAdded.
 */
public class ConfirmDialogBuilder {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    /**
     * Default button texts; setting cancel to null or an empty text drops the cancel button and
     * leaves confirm alone in the row.
     */
    public CharSequence confirm = "确定";
    public CharSequence cancel = "取消";
    public boolean cancelable = true;
    public ItemListener listener;

    public ConfirmDialogBuilder(Context context) {
        this.context = context;
    }

    public ConfirmDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * The resource is resolved at once through the context, so the field holds text, not an id.
     */
    public ConfirmDialogBuilder setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public ConfirmDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialogBuilder setConfirm(CharSequence confirm) {
        this.confirm = confirm;
        return this;
    }

    public ConfirmDialogBuilder setConfirm(int confirmRes) {
        return setConfirm(context.getString(confirmRes));
    }

    /**
     * Alias of setConfirm, as setPositive is; setCancelText and setNegative do the same for
     * setCancel.
     */
    public ConfirmDialogBuilder setConfirmText(CharSequence confirm) {
        return setConfirm(confirm);
    }

    public ConfirmDialogBuilder setPositive(CharSequence confirm) {
        return setConfirm(confirm);
    }

    public ConfirmDialogBuilder setCancel(CharSequence cancel) {
        this.cancel = cancel;
        return this;
    }

    public ConfirmDialogBuilder setCancelText(CharSequence cancel) {
        return setCancel(cancel);
    }

    public ConfirmDialogBuilder setNegative(CharSequence cancel) {
        return setCancel(cancel);
    }

    public ConfirmDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ConfirmDialogBuilder setListener(ItemListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialogBuilder setOnConfirmListener(ItemListener listener) {
        return setListener(listener);
    }

    /**
     * Nothing is cached: each call makes new views and a new dialog, all sharing this builder's
     * listener.
     */
    public ActionCallback2 create() {
        ActionCallback2 dialog = new ActionCallback2(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // dp turns density-independent pixels into pixels, e.g. 20 at density 2.0 gives 40 px.
        int padding = dp(20);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        panel.setBackground(background);
        // Title and message are each skipped when null or empty, so a dialog with only one of them
        // has no blank row.
        if (title != null && title.length() > 0) {
            panel.addView(text(title, 17, Color.BLACK));
        }
        if (message != null && message.length() > 0) {
            TextView text = text(message, 15, 0xFF333333);
            // 10 dp above the message and 20 dp below it, which separates it from the buttons.
            text.setPadding(0, dp(10), 0, dp(20));
            panel.addView(text);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancel != null && cancel.length() > 0) {
            TextView cancelView = text(cancel, 15, 0xFF999999);
            cancelView.setOnClickListener(v -> {
                // The dialog is dismissed before the listener runs, so the listener always sees a
                // closed dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemAdded(dialog);
                }
            });
            // Width 0 with weight 1: the buttons present split the row equally, or confirm takes
            // all of it when cancel is left out.
            buttons.addView(cancelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Confirm is always added, whatever its text.
        TextView confirmView = text(confirm, 15, 0xFF000000);
        confirmView.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onItemRemoved(dialog);
            }
        });
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(panel);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public ActionCallback2 show() {
        ActionCallback2 dialog = create();
        dialog.show();
        return dialog;
    }

    private TextView text(CharSequence value, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(float dp) {
        // The cast truncates, e.g. 10.5 px becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
