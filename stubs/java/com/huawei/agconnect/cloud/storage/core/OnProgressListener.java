// Stand-in for the cloud storage SDK (outside code, not served): progress of a transfer.
package com.huawei.agconnect.cloud.storage.core;

public interface OnProgressListener<TResult> {
    void onProgress(TResult state);
}
