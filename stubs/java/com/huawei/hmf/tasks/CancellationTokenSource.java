// Stand-in for the task library (outside code, not served): issues a CancellationToken and cancels it.
package com.huawei.hmf.tasks;

public class CancellationTokenSource {
    private final CancellationToken token = new CancellationToken();

    public CancellationToken getToken() {
        return token;
    }

    public void cancel() {
        token.cancel();
    }
}
