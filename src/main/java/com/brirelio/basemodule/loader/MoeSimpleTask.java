package com.brirelio.basemodule.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small background task: run takes the input off the main thread, onResult gets its result on
 * the main thread.
 */
public class MoeSimpleTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface TaskRunnable<I, O> {
        O run(I input);

        void onResult(O result);
    }

    public static <I, O> void createTask(I input, TaskRunnable<I, O> runnable) {
        EXECUTOR.execute(() -> {
            O result = runnable.run(input);
            MAIN.post(() -> runnable.onResult(result));
        });
    }
}
