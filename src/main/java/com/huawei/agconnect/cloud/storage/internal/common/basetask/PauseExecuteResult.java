/*
 * Adapts an OnPausedListener to the ExecuteResult contract. onComplete acts only for a StorageTask
 * that reports isPaused at the time of the call. It posts a job that, under lockObject and unless
 * cancel has nulled the listener, hands the task's getTimePointState snapshot to onPaused.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import com.huawei.agconnect.cloud.storage.core.OnPausedListener;
import com.huawei.agconnect.cloud.storage.core.StorageTask;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * try to execute pause
 *
 * @param <TResult> The Result.
 */
public class PauseExecuteResult<TResult> implements ExecuteResult<TResult> {
    private OnPausedListener<TResult> listener;

    private final Object lockObject = new Object();

    Executor executor;

    PauseExecuteResult(Executor executor, OnPausedListener listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void cancel() {
        synchronized (lockObject) {
            listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (task instanceof StorageTask) {
            final StorageTask storageTask = (StorageTask) task;
            // Unlike the cancel, complete and failure wrappers, nothing is unregistered from
            // AgcActiveTaskManager here.
            if (storageTask.isPaused()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lockObject) {
                            if (listener != null) {
                                // The cast to TResult is unchecked, so the snapshot's type is not
                                // verified at this point.
                                listener.onPaused((TResult) storageTask.getTimePointState());
                            }
                        }
                    }
                });
            }
        }
    }
}
