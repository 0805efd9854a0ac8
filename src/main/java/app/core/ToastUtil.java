package app.core;

/**
 * The chat kit's short toast under the name app code uses (see
 * com.tencent.qcloud.tuicore.util.ToastUtil).
 */
public class ToastUtil extends com.tencent.qcloud.tuicore.util.ToastUtil {

    public static void show(String message) {
        toastShortMessage(message);
    }
}
