// Stand-in for the task library (outside code, not served): a continuation run when a task completes.
package com.huawei.hmf.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
