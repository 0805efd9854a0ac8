/*
 * Supplies two shared executors. One runs each task at once on the calling thread; the other posts
 * it to the UI thread through Glide's Util.
 */
package app.core;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * A class to provide standard {@link Executor}s.
 */
public final class ExecutorProvider {

  public static final Executor directExecutor = new Executor() {
    @Override
    public void execute(@NonNull Runnable command) {
      // Runs synchronously, so an exception thrown by the task reaches the caller of execute.
      command.run();
    }

  };
  public static final Executor mainThreadExecutor = new Executor() {
    @Override
    public void execute(@NonNull Runnable command) {
      com.bumptech.glide.util.Util.postOnUiThread(command);
    }
  };

  public static Executor getDirectExecutor() {
    return directExecutor;
  }

  public static Executor getMainThreadExecutor() {
    return mainThreadExecutor;
  }
}
