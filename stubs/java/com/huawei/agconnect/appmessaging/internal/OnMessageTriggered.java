// Stand-in for the in-app messaging core (outside code, not served): the service that shows a message picked for a trigger.
package com.huawei.agconnect.appmessaging.internal;

import com.huawei.agconnect.appmessaging.model.AppMessage;

public interface OnMessageTriggered {
    void showMessage(AppMessage appMessage);
}
