/*
 * Holds four static fixed-size thread pools and hands work to them through the singleton INSTANCE.
 * The pools serve remote calls (5 threads), uploads (3), downloads (3) and callbacks (2), and each
 * pool has its own unbounded LinkedBlockingQueue. Because the queues have no bound, extra
 * submissions wait in the queue and never start threads beyond the core size. Threads come from
 * StorageThreadFactory, which names them and attaches a handler that logs uncaught exceptions.
 */
package com.huawei.agconnect.cloud.storage.internal.common.executors;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Task assignment management.<br>
 * Function: Allocate executors.<br>
 */
public class StorageTaskExecutors {

    private static final ThreadPoolExecutor remoteCallExecutor;

    private static final ThreadPoolExecutor uploadExecutor;

    private static final ThreadPoolExecutor downloadExecutor;

    private static final ThreadPoolExecutor callbackExecutor;

    public static final StorageTaskExecutors INSTANCE = new StorageTaskExecutors();

    /**
     * These queue initializers appear above the static block, so they are assigned before the
     * pools are built from them. Moving them below the block would pass null queues and make the
     * pool constructors throw.
     */
    private static BlockingQueue<Runnable> remoteCallQueue = new LinkedBlockingQueue<>();

    private static BlockingQueue<Runnable> uploadQueue = new LinkedBlockingQueue<>();

    private static BlockingQueue<Runnable> downloadQueue = new LinkedBlockingQueue<>();

    private static BlockingQueue<Runnable> callbackQueue = new LinkedBlockingQueue<>();

    /**
     * create thread pool and set the task execution policy.
     */
    static {
        remoteCallExecutor = new ThreadPoolExecutor(5, 5,
                5, TimeUnit.SECONDS, remoteCallQueue,
                new StorageThreadFactory("RemoteCallTask-"));
        uploadExecutor = new ThreadPoolExecutor(3, 3,
                5, TimeUnit.SECONDS, uploadQueue,
                new StorageThreadFactory("UploadTask-"));
        downloadExecutor = new ThreadPoolExecutor(3, 3,
                5, TimeUnit.SECONDS, downloadQueue,
                new StorageThreadFactory("DownloadTask-"));
        callbackExecutor = new ThreadPoolExecutor(2, 2,
                5, TimeUnit.SECONDS, callbackQueue,
                new StorageThreadFactory("CallbackTask-"));
        // With core timeout allowed, even core threads end after 5 idle seconds, so an idle pool
        // holds no threads.
        remoteCallExecutor.allowCoreThreadTimeOut(true);
        uploadExecutor.allowCoreThreadTimeOut(true);
        downloadExecutor.allowCoreThreadTimeOut(true);
        callbackExecutor.allowCoreThreadTimeOut(true);
    }

    public static StorageTaskExecutors getInstance() {
        return INSTANCE;
    }

    public void executeDownload(Runnable command) {
        downloadExecutor.execute(command);
    }

    /**
     * Returns the remote-call pool typed as a plain Executor, for callers that hand it to task
     * APIs.
     */
    public Executor getRemoteCallExecutor() {
        return remoteCallExecutor;
    }

    public void executeRemoteCall(Runnable command) {
        remoteCallExecutor.execute(command);
    }

    public void executeUpload(Runnable command) {
        uploadExecutor.execute(command);
    }

    static class StorageThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final String namePrefix;

        StorageThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Produces names such as AGC-CloudStorage-UploadTask-1. The counter belongs to each
            // factory, so each pool numbers its threads from 1.
            Thread thread = new Thread(runnable, "AGC-CloudStorage-" + namePrefix + threadCounter.getAndIncrement());
            // Non-daemon threads can keep the process alive while they run, but they end once idle
            // because of the core timeout.
            thread.setDaemon(false);
            thread.setUncaughtExceptionHandler(new SimpleUncaughtExceptionHandler());
            return thread;
        }
    }

    static class SimpleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Only logs the exception; the failed thread still ends and its task is not retried.
            Log.e("AGC CloudStorage", "newThread[{" + t.getName() + "}] uncaughtException : {"
                    + e.getMessage() + "}", e);
        }
    }
}
