/*
 * Collects an optional message, then builds a new dialog whose whole content is the WaitDialog
 * wait view for that message.
 */
package app.core;

import android.content.Context;

import com.brirelio.baselib.dialog.WaitDialog;

/**
 * Builds the loading dialog: a spinner with a message (see WaitDialog).
 */
public class LoadingDialogBuilder {

    private final Context context;
    private CharSequence message;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public LoadingDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Each call makes a new dialog. If setMessage was never called, waitView receives null.
     */
    public ActionCallback2 create() {
        ActionCallback2 dialog = new ActionCallback2(context);
        dialog.setContentView(WaitDialog.waitView(context, message));
        return dialog;
    }

    public ActionCallback2 build() {
        return create();
    }
}
