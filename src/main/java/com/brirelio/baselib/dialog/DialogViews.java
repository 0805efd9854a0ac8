/*
 * Builds the views the package's dialogs share. dp turns density-independent sizes into pixels,
 * panel makes the rounded vertical container, and text makes centered labels. waitPanel combines
 * them into a spinner with an optional message.
 */
package com.brirelio.baselib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The plain views the dialogs of this package are made of.
 */
final class DialogViews {

    private DialogViews() {
    }

    static int dp(Context context, float dp) {
        // Converts by the screen density and drops the fraction: 20 dp at density 2.75 is 55 px,
        // and 10 dp at 1.33 is 13.3, cut to 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** A vertical panel with rounded corners. */
    static LinearLayout panel(Context context, int color) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(context, 20);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(context, 10));
        panel.setBackground(background);
        return panel;
    }

    static TextView text(Context context, CharSequence text, float sizeSp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        // Size is in sp, so it follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** A spinner over a message, white on dark. */
    static LinearLayout waitPanel(Context context, CharSequence message) {
        LinearLayout panel = panel(context, 0xCC000000);
        panel.addView(new ProgressBar(context));
        // A null or empty message leaves only the spinner.
        if (message != null && message.length() > 0) {
            TextView text = text(context, message, 14, Color.WHITE);
            // A 10 dp gap between spinner and text.
            text.setPadding(0, dp(context, 10), 0, 0);
            panel.addView(text);
        }
        return panel;
    }
}
