/*
 * Runs background work on a lazily built, process-wide thread pool, and drawing work on a separate
 * single-thread executor, both reached through one shared instance. execute and executeDraw create
 * their executors on first use. destroy shuts both down and nulls them, so a later call builds
 * fresh ones, and the general pool then reuses the same static workQueue.
 */
package com.bokecc.sdk.mobile.live;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池，用来控制线程的并发
 */
public class ThreadPoolManager {

    // 实例
    private static ThreadPoolManager instance;
    // CPU核数
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    // 核心线程数
    private static final int corePoolSize = cpuCount + 1 > 3 ? 3 : cpuCount + 1;
    // 最大线程数
    private static final int maxPoolSize = cpuCount * 2 + 1;
    // 线程池中任务的队列
    private static final LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    // 用来生产线程的工厂
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1 upward across every pool built from this factory, so
            // names keep counting after destroy and recreate.
            return new Thread(r, "ThreadPoolManager" + " #" + threadCount.getAndIncrement());
        }
    };
    // 默认线程池
    private ThreadPoolExecutor threadPool;
    // 画图线程池
    private ExecutorService drawExecutor;

    private ThreadPoolManager(){}

    /**
     * 获取实例
     * @return 实例
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {  
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {  
                	instance = new ThreadPoolManager();
                } 
            }
        }  
        return instance;
    }

    /**
     * 从线程池队列中移除一个任务
     * @param runnable 任务
     */
    public void cancel(Runnable runnable) {
        if (threadPool != null) {
            // Removes only a queued entry equal to runnable; a task already running is not
            // affected. This does nothing before the first execute or after destroy.
            threadPool.getQueue().remove(runnable);
        }
    }

    /**
     * 销毁线程池
     */
    public void destroy() {
        if (threadPool != null) {
            for (Runnable runnable: threadPool.getQueue()) {
                threadPool.remove(runnable);
            }
            // shutdownNow also interrupts running tasks. Nulling the field lets the next execute
            // build a new pool.
            threadPool.shutdownNow();
            threadPool = null;
        }
        if (drawExecutor != null) {
            drawExecutor.shutdown();
            drawExecutor = null;
        }
    }
    
	/**
	 * 向线程池中加入一个任务，线程池本身会处理任务的分配和执行以及线程复用
	 * @param runnable 任务
	 */
	public synchronized void execute(Runnable runnable){
        // 创建线程池
	    if (threadPool == null) {
	        // Core size is min(cpuCount + 1, 3): for example, 8 cores give 3 core threads and a
	        // maximum of 17. Because the shared queue is unbounded, offers never fail and the pool
	        // stays at its core size.
	        threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1,
	                TimeUnit.MINUTES, workQueue,
	                threadFactory, new ThreadPoolExecutor.CallerRunsPolicy()) {
            };
        }
        try {
            if (!threadPool.isShutdown()) {
                // The Future returned by submit is discarded, so exceptions thrown inside the task
                // surface nowhere. Exceptions from submit itself are swallowed below.
                threadPool.submit(runnable);
            }
        } catch (Exception e) {
        }
	}

    /**
     * 执行画图方法
     * @param runnable 画图任务
     */
	public void executeDraw(Runnable runnable) {
	    if (drawExecutor == null) {
	        // With one worker thread, drawing tasks run one at a time in submission order.
	        drawExecutor = new ThreadPoolExecutor(1, 1,
                    0L, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>(),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy()) {
            };
        }
        try {
            if (!drawExecutor.isShutdown()) {
                drawExecutor.submit(runnable);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取线程池
     * @return 线程池
     */
    public ThreadPoolExecutor getThreadPool() {
        // Null before the first execute and after destroy.
        return threadPool;
    }
}
