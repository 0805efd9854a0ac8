package app.core;

import android.os.Handler;

/**
 * The handler of the main thread.
 */
public final class MainHandler {

    private MainHandler() {
    }

    public static Handler getInstance() {
        return HandlerAction.HANDLER;
    }

    public static Handler get() {
        return HandlerAction.HANDLER;
    }
}
