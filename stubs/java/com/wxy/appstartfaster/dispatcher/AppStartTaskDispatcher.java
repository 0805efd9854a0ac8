// Stand-in for the AppStartFaster library (com.wxy, not served): runs the added AppStartTasks in an order that
// keeps every task after the tasks it depends on. Worker tasks go to a thread pool and wait for their
// dependencies there; main-thread tasks run one by one on the thread that calls start(). await() blocks until
// the worker tasks that ask for it (needWait) are done, or the time-out passes.
package com.wxy.appstartfaster.dispatcher;

import com.wxy.appstartfaster.task.AppStartTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class AppStartTaskDispatcher {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() - 1), runnable -> {
                Thread thread = new Thread(runnable, "AppStartTask");
                thread.setDaemon(true);
                return thread;
            });

    private final Map<Class<? extends AppStartTask>, AppStartTask> tasks = new LinkedHashMap<>();
    private final Map<Class<? extends AppStartTask>, CountDownLatch> finished = new HashMap<>();
    private CountDownLatch waitLatch = new CountDownLatch(0);
    private long allTaskWaitTimeOut = 10_000L;

    private AppStartTaskDispatcher() {
    }

    public static AppStartTaskDispatcher create() {
        return new AppStartTaskDispatcher();
    }

    public AppStartTaskDispatcher setAllTaskWaitTimeOut(long timeoutMillis) {
        allTaskWaitTimeOut = timeoutMillis;
        return this;
    }

    public AppStartTaskDispatcher addAppStartTask(AppStartTask task) {
        tasks.put(task.getClass(), task);
        return this;
    }

    public AppStartTaskDispatcher start() {
        List<AppStartTask> sorted = sort();
        int waiting = 0;
        for (AppStartTask task : sorted) {
            finished.put(task.getClass(), new CountDownLatch(1));
            if (!task.isRunOnMainThread() && task.needWait()) {
                waiting++;
            }
        }
        waitLatch = new CountDownLatch(waiting);
        for (AppStartTask task : sorted) {
            if (!task.isRunOnMainThread()) {
                EXECUTOR.execute(() -> runTask(task));
            }
        }
        for (AppStartTask task : sorted) {
            if (task.isRunOnMainThread()) {
                runTask(task);
            }
        }
        return this;
    }

    public void await() {
        try {
            waitLatch.await(allTaskWaitTimeOut, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runTask(AppStartTask task) {
        try {
            for (Class<? extends AppStartTask> dependency : dependencies(task)) {
                finished.get(dependency).await();
            }
            task.run();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            finished.get(task.getClass()).countDown();
            if (!task.isRunOnMainThread() && task.needWait()) {
                waitLatch.countDown();
            }
        }
    }

    private static List<Class<? extends AppStartTask>> dependencies(AppStartTask task) {
        List<Class<? extends AppStartTask>> list = task.getDependsTaskList();
        return list == null ? new ArrayList<>() : list;
    }

    /** Orders the tasks so each comes after its dependencies (Kahn); a missing dependency or a cycle is an error. */
    private List<AppStartTask> sort() {
        Map<Class<? extends AppStartTask>, Integer> inDegree = new HashMap<>();
        Map<Class<? extends AppStartTask>, List<AppStartTask>> dependents = new HashMap<>();
        for (AppStartTask task : tasks.values()) {
            List<Class<? extends AppStartTask>> deps = dependencies(task);
            inDegree.put(task.getClass(), deps.size());
            for (Class<? extends AppStartTask> dep : deps) {
                if (!tasks.containsKey(dep)) {
                    throw new IllegalStateException(task.getClass().getSimpleName() + " depends on "
                            + dep.getSimpleName() + ", which was not added");
                }
                dependents.computeIfAbsent(dep, k -> new ArrayList<>()).add(task);
            }
        }
        Deque<AppStartTask> ready = new ArrayDeque<>();
        for (AppStartTask task : tasks.values()) {
            if (inDegree.get(task.getClass()) == 0) {
                ready.add(task);
            }
        }
        List<AppStartTask> sorted = new ArrayList<>();
        while (!ready.isEmpty()) {
            AppStartTask task = ready.poll();
            sorted.add(task);
            for (AppStartTask dependent : dependents.getOrDefault(task.getClass(), new ArrayList<>())) {
                int left = inDegree.get(dependent.getClass()) - 1;
                inDegree.put(dependent.getClass(), left);
                if (left == 0) {
                    ready.add(dependent);
                }
            }
        }
        if (sorted.size() != tasks.size()) {
            throw new IllegalStateException("AppStartTask dependencies form a cycle");
        }
        return sorted;
    }
}
