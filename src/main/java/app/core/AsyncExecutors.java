package app.core;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AsyncExecutors {

  /**
   * @param command  command to run.
   */
  public static void execute(final Runnable command) {
    // A rejected task is dropped silently, and the caller gets no sign that it never ran.
    try {
      executor.execute(command);
    } catch (RejectedExecutionException ignore) {}
  }

  public static Executor newSerialExecutor() {
    return new SerialExecutor();
  }

  /** HandlerThread for the Looper. */
  public static HandlerThread handlerThread;

  /** Handler that is constructed with a separate Looper. */
  public static Handler handler;

  /** @return  the Handler that is constructed with a separate Looper. */
  public static Handler getHandler() {
    // Nothing starts before the first call. After that the one HandlerThread and Handler are
    // reused for every post.
    if (handler == null) {
      // initialized here to start the thread for the Looper lazily.
      synchronized (AsyncExecutors.class) {
        if (handler == null) {
          handlerThread = new HandlerThread("SDK_SUB");
          handlerThread.start();
          handler = new Handler(handlerThread.getLooper());
        }
      }
    }
    return handler;
  }

  /**
   * posts the Runnable to a separate Looper's Handler.
   *
   * @param command  command to run.
   */
  public static void postToBackground(final Runnable command) {
    getHandler().post(command);
  }

  public static final Executor executor = createExecutor();

  public static Executor createExecutor() {
    // With a core size of 0, no idle thread is kept; a worker ends after 10 seconds without work.
    // The queue is unbounded.
    return new ThreadPoolExecutor(
        0, 3, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<>()
    );
  }

  /** doesn't override Object#equals() and Object#hashCode(). */
  public static class SerialExecutor implements Executor {

    /**
     * Tasks run one at a time, in submission order, on the shared executor. runningTask is null
     * only while nothing is queued or running.
     */
    public final Queue<Runnable> pendingTasks = new LinkedList<>();
    public Runnable runningTask;

    public SerialExecutor() {}

    @Override
    public synchronized void execute(final Runnable command) {
      pendingTasks.offer(new Runnable() {
        @Override
        public void run() {
          // The finally starts the next task even if this one throws, so one failure cannot stall
          // the queue.
          try {
            command.run();
          } finally {
            scheduleNext();
          }
        }
      });
      if (runningTask == null) {
        scheduleNext();
      }
    }

    public synchronized void scheduleNext() {
      if ((runningTask = pendingTasks.poll()) != null) {
        executor.execute(runningTask);
      }
    }
  }
}
