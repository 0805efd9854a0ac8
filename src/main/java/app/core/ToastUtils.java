/*
 * init stores the application and an optional view style. Every show overload ends in
 * show(CharSequence), which drops the call before init or for empty text and otherwise runs
 * showNow on the main thread. showNow cancels the toast kept in current, then builds the next one
 * from the style when one is given, or else the platform default.
 */
package app.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows short messages as Toasts, styled by the view factory given to init. Any thread may call;
 * the toast is shown on the main thread. Before init, or for an empty text, nothing is shown.
 */
public final class ToastUtils {

    private static Application application;
    private static FloatingViewProvider<? extends TextView> style;
    /**
     * Bound to the main looper, so posted showNow calls run on the main thread and current is only
     * touched there.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastUtils() {
    }

    public static void init(Application app, FloatingViewProvider<? extends TextView> viewStyle) {
        application = app;
        style = viewStyle;
    }

    public static void show(CharSequence text) {
        if (application == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            HANDLER.post(() -> showNow(text));
        }
    }

    public static void show(int id) {
        // Checked first because resolving the resource text needs the application.
        if (application == null) {
            return;
        }
        show(application.getText(id));
    }

    public static void show(Object object) {
        // A null object is shown as the text null rather than dropped.
        show(object != null ? object.toString() : "null");
    }

    public static void showRes(int id) {
        show(id);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(int id) {
        show(id);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showTextRes(int id) {
        show(id);
    }

    private static void showNow(CharSequence text) {
        // Cancelling the previous toast lets a new message replace one still on screen instead of
        // waiting behind it.
        if (current != null) {
            current.cancel();
        }
        // Longer texts stay longer: more than 20 characters get the long duration.
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast;
        if (style != null) {
            // A styled toast takes its text view, its gravity with offsets and its margins all
            // from the provider.
            toast = new Toast(application);
            TextView view = style.createView(application);
            view.setText(text);
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
        } else {
            toast = Toast.makeText(application, text, duration);
        }
        current = toast;
        toast.show();
    }
}
