/*
 * Confirm popup with its own layout from getImplLayoutId whose title is set on creation to a
 * welcome line containing the app name.
 */
package com.brirelio.qeforce;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.AppContext;

import com.lxj.xpopup.impl.ConfirmPopupView;

import org.jetbrains.annotations.NotNull;

public class PrivacyPopupWindow extends ConfirmPopupView {
    public PrivacyPopupWindow(@NonNull @NotNull Context context, int implLayoutId) {
        super(context, implLayoutId);
    }
    @Override
    public int getImplLayoutId() {
        return 2131558570;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView titleTextView = findViewById(R.id.tv_title);
        // Set after super.onCreate so the layout's views exist; the app name is inserted through
        // the format string.
        titleTextView.setText(String.format("欢迎来到%s", AppContext.getAppName(AppContext.getContext())));
    }
}
