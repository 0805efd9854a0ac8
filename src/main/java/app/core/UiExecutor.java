package app.core;

import android.os.Handler;

/**
 * Runs work on the main (UI) thread: the main thread's handler.
 */
public final class UiExecutor {

    private UiExecutor() {
    }

    public static Handler getInstance() {
        return HandlerAction.HANDLER;
    }
}
