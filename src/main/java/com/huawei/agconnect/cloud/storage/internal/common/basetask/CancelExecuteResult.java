/*
 * Adapts an OnCanceledListener to the ExecuteResult continuation contract used by BaseTaskImpl.
 * onComplete does nothing unless the task reports canceled. Otherwise it posts a job that, under
 * lockObject, unregisters BaseTaskImpl instances from AgcActiveTaskManager and calls onCanceled.
 * cancel clears the listener under the same lock, so a job still waiting on the executor becomes a
 * no-op.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import com.huawei.agconnect.cloud.storage.core.AgcActiveTaskManager;
import com.huawei.agconnect.cloud.storage.core.StorageTask;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * try to execute cancel
 *
 * @param <TResult> The Result.
 */
public class CancelExecuteResult<TResult> implements ExecuteResult<TResult> {
    /**
     * Null after cancel; it is checked inside the posted job, not when posting.
     */
    private OnCanceledListener listener;

    private final Object lockObject = new Object();

    private Executor executor;

    CancelExecuteResult(Executor executor, OnCanceledListener listener) {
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
        if (task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lockObject) {
                        if (listener != null) {
                            if (task instanceof BaseTaskImpl) {
                                StorageTask storageTask = (StorageTask)task;
                                AgcActiveTaskManager.getInstance().unRegister(storageTask);
                            }
                            listener.onCanceled();
                        }
                    }
                }
            });
        }
    }
}
