// Stand-in for the task library (outside code, not served): the Task a TaskCompletionSource completes.
package com.huawei.hmf.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    boolean finish(TResult value, Exception error, boolean cancel) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            canceled = cancel;
            lock.notifyAll();
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
        return true;
    }

    private Task<TResult> listen(final Executor executor, final Runnable action) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                executor.execute(action);
            }
        };
        synchronized (lock) {
            if (!complete) {
                pending.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }

    @Override
    public Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        // The activity is ignored here, so the listener stays registered however long the activity
        // lives, unlike the library's activity-scoped listeners, which are removed when that
        // activity stops; the other Activity overloads below do the same.
        return addOnCanceledListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        return addOnCanceledListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, final OnCanceledListener listener) {
        return listen(executor, new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    listener.onCanceled();
                }
            }
        });
    }

    @Override
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<TResult> listener) {
        return listen(executor, new Runnable() {
            @Override
            public void run() {
                listener.onComplete(TaskImpl.this);
            }
        });
    }

    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        return listen(executor, new Runnable() {
            @Override
            public void run() {
                if (!canceled && exception != null) {
                    listener.onFailure(exception);
                }
            }
        });
    }

    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.uiThread(), listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<TResult> listener) {
        return listen(executor, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends Throwable> TResult getResultThrowException(Class<E> cls) throws E {
        synchronized (lock) {
            if (cls != null && cls.isInstance(exception)) {
                throw (E) exception;
            }
        }
        return getResult();
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }
}
