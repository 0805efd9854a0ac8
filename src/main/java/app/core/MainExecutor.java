/*
 * Queues runnables on one shared Handler bound to the main looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainExecutor {

    private static final MainExecutor INSTANCE = new MainExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private MainExecutor() {
    }

    public static MainExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * The action is always queued, never run inline, even when this is called on the main thread.
     */
    public void post(Runnable action) {
        handler.post(action);
    }
}
