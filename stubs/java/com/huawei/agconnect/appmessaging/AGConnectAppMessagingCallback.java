// Stand-in for the in-app messaging API (outside code, not served): what a display reports back about a message.
package com.huawei.agconnect.appmessaging;

import com.huawei.agconnect.appmessaging.model.Action;
import com.huawei.agconnect.appmessaging.model.ActionType;
import com.huawei.agconnect.appmessaging.model.AppMessage;

public interface AGConnectAppMessagingCallback {
    enum DismissType {
        AUTO, BACK_BUTTON, CLICK, CLICK_OUTSIDE, UNKNOWN_DISMISS_TYPE
    }

    void onMessageClick(AppMessage appMessage);

    void onMessageClick(AppMessage appMessage, Action action);

    void onMessageClick(AppMessage appMessage, ActionType actionType);

    void onMessageDismiss(AppMessage appMessage, DismissType dismissType);

    void onMessageDisplay(AppMessage appMessage);

    void onMessageError(AppMessage appMessage);
}
