// Stand-in for the JVerification SDK (not served): one-tap sign-in with the carrier is not
// available here. checkVerifyEnable is false, init/preLogin/loginAuth report failure codes
// (8004, 7001, 6001) on the main thread, so the app falls back to phone + SMS sign-in.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JVerificationInterface {

    private static final String NOT_AVAILABLE = "one-tap sign-in not available";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(8004, NOT_AVAILABLE));
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(7001, NOT_AVAILABLE));
        }
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            MAIN.post(() -> listener.onResult(6001, NOT_AVAILABLE, null));
        }
    }

    /**
     * No pre-login result is ever kept.
     */
    public static void clearPreLoginCache() {
    }

    /**
     * The sign-in page is never opened.
     */
    public static void dismissLoginAuthActivity() {
    }
}
