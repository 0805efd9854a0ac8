package app.core;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;

/**
 * Reports the end of a kit call to its callback, if there is one.
 */
public final class CallbackHelper {

    private CallbackHelper() {
    }

    public static <T> void onSuccess(IUIKitCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static <T> void onError(IUIKitCallback<T> callback, int errCode, String errMsg) {
        if (callback != null) {
            callback.onError("", errCode, errMsg);
        }
    }
}
