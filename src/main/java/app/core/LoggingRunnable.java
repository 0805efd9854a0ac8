/*
 * Wraps a task so that any Exception it throws while running is logged together with the stack
 * captured when the wrapper was built, and is not rethrown. Throwables that are not Exceptions
 * still propagate.
 */
package app.core;

import android.util.Log;

public class LoggingRunnable implements Runnable{
    public final Runnable task;
    public final String tag;

    public final String originStackTrace;
    public LoggingRunnable(Runnable task, String tag){
      this.task = task;
      this.tag = tag;
      originStackTrace = Log.getStackTraceString(new RuntimeException("origin stacktrace"));
    }

    @Override
    public void run() {
      try {
        task.run();
      }catch (Exception e){
        e.printStackTrace();

        Log.e("TrackerDr", "Thread:" + tag + " exception\n" + originStackTrace, e);
      }
    }
}
