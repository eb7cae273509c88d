// Stand-in for the task library (outside code, not served): a continuation run on a task's success.
package com.huawei.hmf.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task<TContinuationResult> then(TResult result) throws Exception;
}
