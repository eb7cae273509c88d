// Stand-in for the in-app messaging API (outside code, not served): the outcome of loading a message's image.
package com.huawei.agconnect.appmessaging;

public interface CallBack {
    void onError(Exception exception);

    void onSuccess();
}
