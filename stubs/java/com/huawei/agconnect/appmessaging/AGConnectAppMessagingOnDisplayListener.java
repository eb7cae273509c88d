// Stand-in for the in-app messaging API (outside code, not served).
package com.huawei.agconnect.appmessaging;

import com.huawei.agconnect.appmessaging.model.AppMessage;

public interface AGConnectAppMessagingOnDisplayListener {
    void onMessageDisplay(AppMessage appMessage);
}
