package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Posting work to the main thread; callbacks are posted with the owner as token, so
 * removeAllCallbacks drops everything an owner posted (see HandlerExtensions).
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    boolean post(Runnable action);

    boolean postDelayed(Runnable action, long delayMillis);

    boolean postAtTime(Runnable action, long uptimeMillis);

    void removeAllCallbacks();
}
