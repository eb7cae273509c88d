// Stand-in for the Cloud DB SDK (outside code, not served): a snapshot subscription, ended by remove().
package com.huawei.agconnect.cloud.database;

public class ListenerHandler {
    interface CallBack {
        void onHandlerRemoved(ListenerHandler listenerHandler);
    }

    private final String regionName;

    private final long nativeNSHandle;

    private final String listenerId;

    private final CallBack callBack;

    ListenerHandler(String regionName, long nativeNSHandle, String listenerId, CallBack callBack) {
        this.regionName = regionName;
        this.nativeNSHandle = nativeNSHandle;
        this.listenerId = listenerId;
        this.callBack = callBack;
    }

    public void remove() {
        callBack.onHandlerRemoved(this);
    }
}
