/*
 * Collects start-up tasks through a Builder and runs them with one AppStartTaskDispatcher. build
 * copies the task list, so tasks added to the builder afterwards don't reach the built
 * initializer. start blocks the calling thread in await until the dispatcher finishes. In debug
 * mode it then logs the elapsed milliseconds.
 */
package app.core;

import com.wxy.appstartfaster.dispatcher.AppStartTaskDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start-up tasks of the application (see AppStartTaskDispatcher): main-thread tasks in
 * the order added, worker tasks in parallel; start waits up to the time-out for the worker tasks.
 */
public final class SdkInitializer {

    private final List<AppInitTask> tasks;
    private final long timeoutMillis;
    private final boolean debug;

    private SdkInitializer(Builder builder) {
        // The copy makes the task list fixed at build time.
        this.tasks = new ArrayList<>(builder.tasks);
        this.timeoutMillis = builder.timeoutMillis;
        this.debug = builder.debug;
    }

    public static Builder get() {
        return new Builder();
    }

    public void start() {
        long begin = System.currentTimeMillis();
        // Each call to start creates a fresh dispatcher. The wait limit is 10000 ms unless
        // setTimeout changed it.
        AppStartTaskDispatcher dispatcher = AppStartTaskDispatcher.create().setAllTaskWaitTimeOut(timeoutMillis);
        for (AppInitTask task : tasks) {
            dispatcher.addAppStartTask(task);
        }
        // The logged time covers both adding the tasks and this wait.
        dispatcher.start().await();
        if (debug) {
            AppLogger.debug("start-up tasks took " + (System.currentTimeMillis() - begin) + " ms");
        }
    }

    public static final class Builder {
        private final List<AppInitTask> tasks = new ArrayList<>();
        /**
         * A wait of ten seconds when setTimeout is never called.
         */
        private long timeoutMillis = 10_000L;
        private boolean debug;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setTimeout(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder addInit(AppInitTask task) {
            // Tasks are handed to the dispatcher in the order added here. Adding the same task
            // twice adds it twice.
            tasks.add(task);
            return this;
        }

        public SdkInitializer build() {
            return new SdkInitializer(this);
        }
    }
}
