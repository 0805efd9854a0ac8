/*
 * Static helpers that route a HandlerAction's posting through the shared HandlerAction.HANDLER,
 * passing the action itself as the token.
 */
package app.core;

import android.os.SystemClock;

/**
 * Default implementations of the {@link HandlerAction} methods.
 */
public final class HandlerExtensions {

    /* Simplified post methods */

    public static boolean post(HandlerAction handler, Runnable callback) {
        return handler.postDelayed(callback, 0L);
    }

    public static boolean postAtTime(HandlerAction handler, Runnable callback, long uptimeMillis) {
        return HandlerAction.HANDLER.postAtTime(callback, handler, uptimeMillis);
    }

    public static boolean postDelayed(HandlerAction handler, Runnable callback, long delayMills) {
        // Negative delays are clamped, so a delay of -50 posts at the current uptime.
        long actualDelay = (delayMills < 0) ? 0 : delayMills;
        return handler.postAtTime(callback, SystemClock.uptimeMillis() + actualDelay);
    }

    /* removeCallbacksAndMessages */

    public static void removeAll(HandlerAction handler) {
        // Clears everything posted with this handler as token.
        HandlerAction.HANDLER.removeCallbacksAndMessages(handler);
    }
}
