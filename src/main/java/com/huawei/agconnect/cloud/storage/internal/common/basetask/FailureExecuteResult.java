/*
 * Adapts an OnFailureListener to the ExecuteResult contract, keyed on the task having an exception
 * rather than on its state. The posted job runs under lockObject and is skipped if cancel has
 * nulled the listener.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import com.huawei.agconnect.cloud.storage.core.AgcActiveTaskManager;
import com.huawei.agconnect.cloud.storage.core.StorageTask;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * try to execute failure
 *
 * @param <TResult> The Result.
 */
public class FailureExecuteResult<TResult> implements ExecuteResult<TResult> {

    private OnFailureListener listener;

    private final Object lockObject = new Object();

    private Executor executor;

    FailureExecuteResult(Executor executor, OnFailureListener listener) {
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
        if (task.getException() != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lockObject) {
                        if (listener != null) {
                            if (task instanceof BaseTaskImpl) {
                                StorageTask storageTask = (StorageTask)task;
                                // For a BaseTaskImpl a stored exception is not enough. A
                                // StorageException that setException mapped to CANCELED leaves
                                // both the exception and the canceled state; onFailure is skipped
                                // here, but the task is still unregistered.
                                if (!storageTask.isCanceled() && task.getException() != null) {
                                    listener.onFailure(task.getException());
                                }
                                AgcActiveTaskManager.getInstance().unRegister(storageTask);
                            } else {
                                // Other task types get onFailure whenever an exception is present.
                                listener.onFailure(task.getException());
                            }
                        }
                    }
                }
            });
        }
    }
}
