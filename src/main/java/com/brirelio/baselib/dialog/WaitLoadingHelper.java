/*
 * Acts as a process-wide single slot for a loading dialog. Each show call closes the previous
 * dialog before opening a new one, and all methods synchronize on the one enum instance, so at
 * most one dialog is held at a time.
 */
package com.brirelio.baselib.dialog;

import android.content.Context;

import app.core.ActionCallback2;
import app.core.LoadingDialogBuilder;

public enum WaitLoadingHelper {
    instance;

    public ActionCallback2 loadingDialog;

    public synchronized void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes a second dismiss call do nothing.
            loadingDialog = null;
        }
    }

    //强制进入等待加载中状态
    public synchronized void showForceLoading(Context context) {
        showForceLoading(context, "加载中");
    }

    //状态同上, 且自定义文字内容
    public synchronized void showForceLoading(Context context, String content) {
        // The forced variant passes false, so neither the back key nor a touch outside can close
        // it.
        showLoading(context, content, false);
    }

    //进入等待加载中状态，可取消
    public synchronized void showLoading(Context context) {
        showLoading(context, "加载中", true);
    }

    public synchronized void showLoading(Context context, String content, boolean canCancel) {
        dismiss();
        loadingDialog = new LoadingDialogBuilder(context).setMessage(content).build();
        loadingDialog.setCancelable(canCancel);
        loadingDialog.setCanceledOnTouchOutside(canCancel);
        loadingDialog.show();
    }
}
