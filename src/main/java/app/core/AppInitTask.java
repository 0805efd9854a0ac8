package app.core;

import com.wxy.appstartfaster.task.AppStartTask;

/**
 * One piece of start-up work that SdkInitializer runs: onCreate does the work, on the main thread
 * when isCacheEnabled says so, else on a worker thread.
 */
public abstract class AppInitTask extends AppStartTask {

    public abstract void onCreate();

    public abstract boolean isCacheEnabled();

    @Override
    public void run() {
        onCreate();
    }

    @Override
    public boolean isRunOnMainThread() {
        return isCacheEnabled();
    }
}
