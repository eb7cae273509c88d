// Stand-in for the cloud storage SDK (outside code, not served): a transfer was paused.
package com.huawei.agconnect.cloud.storage.core;

public interface OnPausedListener<TResult> {
    void onPaused(TResult state);
}
