// Stand-in for the task library (outside code, not served): the producer side of a Task.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(CancellationToken token) {
        token.register(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        });
    }

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.finish(result, null, false);
    }

    public void setException(Exception exception) {
        task.finish(null, exception, false);
    }

    void cancel() {
        task.finish(null, null, true);
    }

    /** Completes this source as the given task completes (null fails it). */
    void follow(Task<TResult> other) {
        if (other == null) {
            setException(new NullPointerException("Continuation returned null"));
            return;
        }
        other.addOnCompleteListener(TaskExecutors.immediate(), new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> done) {
                if (done.isCanceled()) {
                    cancel();
                } else if (done.isSuccessful()) {
                    setResult(done.getResult());
                } else {
                    setException(done.getException());
                }
            }
        });
    }
}
