/*
 * Builds a waiting dialog whose content is the shared spinner panel with an optional message;
 * waitView gives that panel to callers that host it themselves.
 */
package com.brirelio.baselib.dialog;

import android.content.Context;
import android.view.View;

/**
 * A waiting dialog: a spinner with a message.
 */
public final class WaitDialog {

    private WaitDialog() {
    }

    /** The content of a waiting dialog: a spinner over the message. */
    public static View waitView(Context context, CharSequence message) {
        return DialogViews.waitPanel(context, message);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            // No cancel settings are changed, so the dialog keeps the platform default that lets
            // the back key close it.
            dialog.setContentView(waitView(context, message));
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
