/*
 * Lazily created singleton holding two executors: a fixed-size pool with an unbounded queue, and a
 * cached pool returned by getIoExecutor. The pool size is the CPU count minus one, clamped to
 * between 2 and 5; for example, 8 cores give 5, 4 give 3 and 2 give 2.
 */
package app.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    //CPU核数
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    //线程数
    public final static int poolSize = Math.max(2, Math.min(cpuCount - 1, 5));
    public static final int maxPoolSize = poolSize;
    /**
     * Unbounded, so tasks beyond the busy threads wait here.
     */
    public final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();

    public ThreadPoolExecutor poolExecutor;
    public ExecutorService cachedExecutor;

    /**
     * Each rejected task gets a newly created cached pool of its own.
     */
    public final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            //拒绝任务执行异常 创建缓存线程池替代  这样就不会被拒绝了
            Executors.newCachedThreadPool().execute(r);
        }
    };

    public static volatile ThreadPoolManager instance;


    public ThreadPoolManager() {
        // Core and max are equal, and the 5 second keep-alive also applies to core threads once
        // timeout is allowed below.
        poolExecutor = new ThreadPoolExecutor(poolSize, maxPoolSize,
                5L, TimeUnit.SECONDS, workQueue, Executors.defaultThreadFactory(),
                rejectionHandler);

        //允许核心线程空闲超时后被销毁
        poolExecutor.allowCoreThreadTimeOut(true);

        //io缓存线程池
        cachedExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    }


    public static ThreadPoolManager getInstance() {

        // Double-checked locking. instance is volatile, so other threads see a fully built
        // manager.
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }

        return instance;
    }

    public ExecutorService getIoExecutor() {
        return cachedExecutor;
    }
}
