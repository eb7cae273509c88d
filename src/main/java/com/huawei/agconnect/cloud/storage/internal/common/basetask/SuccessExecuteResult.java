/*
 * Delivers a successful task's result to a success listener on the given executor, and does
 * nothing for tasks that did not succeed. One lock is shared by cancel and the delivery runnable,
 * so a cancel that takes the lock first stops the callback.
 */
package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import com.huawei.agconnect.cloud.storage.core.AgcActiveTaskManager;
import com.huawei.agconnect.cloud.storage.core.StorageTask;
import com.huawei.hmf.tasks.ExecuteResult;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Obtain the task success result and call the success callback interface.<br>
 */
public class SuccessExecuteResult<TResult> implements ExecuteResult<TResult> {

    /**
     * Guards listener so that cancel and a queued delivery never act on it at the same time.
     */
    private final Object lock = new Object();

    private OnSuccessListener<TResult> listener;

    private Executor executor;

    SuccessExecuteResult(Executor executor, OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            // Clearing the listener is how cancellation works: the delivery runnable checks for
            // null under the same lock.
            listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (task.isSuccessful()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The lock is held for the whole callback, so a cancel call blocks until a
                    // running onSuccess returns.
                    synchronized (lock) {
                        if (listener != null) {
                            // Only a BaseTaskImpl is removed from the active-task manager, and
                            // this happens before the listener sees the result.
                            if(task instanceof BaseTaskImpl){
                                StorageTask baseTask = (StorageTask) task;
                                AgcActiveTaskManager.getInstance().unRegister(baseTask);
                            }
                            listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }

}
