// Stand-in for the hjq Toast library (not served): shows a short android Toast with the text, from
// any thread, replacing the one still on screen.
package com.hjq.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = application();
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(context, text);
        } else {
            MAIN.post(() -> showNow(context, text));
        }
    }

    public static void show(int id) {
        Context context = application();
        if (context != null) {
            show(context.getText(id));
        }
    }

    private static void showNow(Context context, CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        current.show();
    }

    /** The running application: the callers never hand one over. */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
