package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs small tasks on the main thread, in order: at once (posted) or after a delay.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
