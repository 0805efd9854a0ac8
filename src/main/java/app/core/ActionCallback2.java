package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brirelio.baselib.dialog.BaseDialog;

/**
 * The loading dialog app.core code shows while it waits (see LoadingDialogBuilder); the cancel
 * callback hears a cancel by back key or outside touch.
 */
public class ActionCallback2 extends BaseDialog {

    public interface OnCancelCallback {
        void onCancel(ActionCallback2 dialog);
    }

    public ActionCallback2(@NonNull Context context) {
        super(context);
    }

    public void setOnCancelCallback(OnCancelCallback callback) {
        setOnCancelListener(callback == null ? null : d -> callback.onCancel(this));
    }
}
