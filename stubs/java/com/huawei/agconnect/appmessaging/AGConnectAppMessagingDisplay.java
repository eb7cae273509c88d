// Stand-in for the in-app messaging API (outside code, not served): a view that shows messages.
package com.huawei.agconnect.appmessaging;

import com.huawei.agconnect.appmessaging.model.AppMessage;

public interface AGConnectAppMessagingDisplay {
    void displayMessage(AppMessage appMessage, AGConnectAppMessagingCallback callback);
}
