// Stand-in for the task library's Task (outside code, not served): an asynchronous result with listeners and continuations.
package com.huawei.hmf.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener);

    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener);

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract <E extends Throwable> TResult getResultThrowException(Class<E> cls) throws E;

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public <TContinuationResult> Task<TContinuationResult> continueWith(
            Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(TaskExecutors.uiThread(), continuation);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor,
            final Continuation<TResult, TContinuationResult> continuation) {
        final TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                try {
                    source.setResult(continuation.then(task));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(
            Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(TaskExecutors.uiThread(), continuation);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor,
            final Continuation<TResult, Task<TContinuationResult>> continuation) {
        final TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                try {
                    source.follow(continuation.then(task));
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(
            SuccessContinuation<TResult, TContinuationResult> continuation) {
        return onSuccessTask(TaskExecutors.uiThread(), continuation);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
            final SuccessContinuation<TResult, TContinuationResult> continuation) {
        final TaskCompletionSource<TContinuationResult> source = new TaskCompletionSource<>();
        addOnCompleteListener(executor, new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> task) {
                if (task.isCanceled()) {
                    source.cancel();
                } else if (!task.isSuccessful()) {
                    source.setException(task.getException());
                } else {
                    try {
                        source.follow(continuation.then(task.getResult()));
                    } catch (Exception e) {
                        source.setException(e);
                    }
                }
            }
        });
        return source.getTask();
    }
}
