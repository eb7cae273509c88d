// Stand-in for the task library (outside code, not served): failure listener.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
