// Stand-in for the task library (outside code, not served): cancel listener.
package com.huawei.hmf.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
