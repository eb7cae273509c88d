// Stand-in for the task library (outside code, not served): a queued callback a task runs when it completes.
package com.huawei.hmf.tasks;

public interface ExecuteResult<TResult> {
    void onComplete(Task<TResult> task);

    void cancel();
}
