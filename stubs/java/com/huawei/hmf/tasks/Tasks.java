// Stand-in for the task library (outside code, not served): running work in the background and waiting on tasks.
package com.huawei.hmf.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private Tasks() {
    }

    public static <TResult> Task<TResult> callInBackground(final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    source.setResult(callable.call());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit)
            throws ExecutionException, InterruptedException, TimeoutException {
        if (!task.isComplete()) {
            final Object lock = new Object();
            task.addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener<TResult>() {
                @Override
                public void onComplete(Task<TResult> done) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            });
            long end = System.currentTimeMillis() + unit.toMillis(timeout);
            synchronized (lock) {
                while (!task.isComplete()) {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0) {
                        throw new TimeoutException("Timed out waiting for Task");
                    }
                    lock.wait(left);
                }
            }
        }
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new ExecutionException(new java.util.concurrent.CancellationException("Task is canceled"));
        }
        throw new ExecutionException(task.getException());
    }
}
