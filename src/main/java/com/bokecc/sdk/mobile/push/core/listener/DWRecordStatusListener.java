/*
 * Callbacks reporting whether starting, stopping, pausing and resuming a recording succeeded;
 * subclasses implement all four.
 */
package com.bokecc.sdk.mobile.push.core.listener;

/**
 * @ClassName: DWRecordStatusListener
 * @Description:录制状态监听
 */
public abstract class DWRecordStatusListener {
    public abstract void onStartRecord(boolean success);
    public abstract void onStopRecord(boolean success);
    public abstract void onPauseRecord(boolean success);
    public abstract void onResumeRecord(boolean success);

}
