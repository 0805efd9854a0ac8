// Stand-in for the AppStartFaster library (com.wxy, not served): one piece of start-up work. The dispatcher runs
// it on the calling (main) thread or a worker, after the tasks it names in getDependsTaskList.
package com.wxy.appstartfaster.task;

import java.util.List;

public abstract class AppStartTask {

    public abstract void run();

    public abstract boolean isRunOnMainThread();

    /** Task classes that must finish before this one starts; null or empty for none. */
    public List<Class<? extends AppStartTask>> getDependsTaskList() {
        return null;
    }

    /** Whether AppStartTaskDispatcher.await() waits for this task (worker tasks only). */
    public boolean needWait() {
        return false;
    }
}
