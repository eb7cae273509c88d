/*
 * Adapts an OnProgressListener to the ExecuteResult contract. When called with a BaseTaskImpl that
 * reports isInProgress, onComplete posts a job. Under lockObject and unless cancel has nulled the
 * listener, the job passes the task's getTimePointState snapshot, cast unchecked to TResult, to
 * onProgress.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import com.huawei.agconnect.cloud.storage.core.OnProgressListener;
import com.huawei.agconnect.cloud.storage.core.StorageTask;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * try to execute progress
 *
 * @param <TResult> The Result.
 */
public class ProgressExecuteResult<TResult> implements ExecuteResult<TResult> {
    private final Object lockObject = new Object();

    Executor executor;

    private OnProgressListener<TResult> listener;

    ProgressExecuteResult(Executor executor, OnProgressListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        synchronized (lockObject) {
            listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (task instanceof BaseTaskImpl) {
            @SuppressWarnings("unchecked") final StorageTask storageTask = (StorageTask) task;
            // isInProgress is checked when onComplete is called, but getTimePointState is read
            // later inside the posted job, so the snapshot may be newer than the check.
            if (storageTask.isInProgress()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lockObject) {
                            if (listener != null) {
                                listener.onProgress((TResult) storageTask.getTimePointState());
                            }
                        }
                    }
                });
            }
        }
    }
}
