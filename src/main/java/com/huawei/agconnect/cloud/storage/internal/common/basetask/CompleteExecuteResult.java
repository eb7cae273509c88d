/*
 * Adapts an OnCompleteListener to the ExecuteResult continuation contract. For any complete task,
 * whether failed, succeeded or canceled, onComplete posts a job to the executor. Under lockObject,
 * that job unregisters BaseTaskImpl instances from AgcActiveTaskManager and passes the task to the
 * listener. cancel nulls the listener under the same lock, turning a still-pending job into a
 * no-op.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import com.huawei.agconnect.cloud.storage.core.AgcActiveTaskManager;
import com.huawei.agconnect.cloud.storage.core.StorageTask;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * try to execute complete
 *
 * @param <TResult> The Result.
 */
public class CompleteExecuteResult<TResult> implements ExecuteResult<TResult> {
    private OnCompleteListener<TResult> listener;

    private final Object lockObject = new Object();

    Executor executor;

    CompleteExecuteResult(Executor executor, OnCompleteListener<TResult> listener) {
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
        // On a task that is not yet complete the call is ignored. The listener fires only when
        // BaseTaskImpl drains its queue or when the wrapper is added after completion.
        if (task.isComplete()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lockObject) {
                        if (listener != null) {
                            if (task instanceof BaseTaskImpl) {
                                StorageTask storageTask = (StorageTask)task;
                                AgcActiveTaskManager.getInstance().unRegister(storageTask);
                            }
                            listener.onComplete(task);
                        }
                    }
                }
            });
        }
    }
}
