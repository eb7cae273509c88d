// Stand-in for the in-app messaging core (outside code, not served): the kinds of trigger.
package com.huawei.agconnect.appmessaging.internal;

public class Trigger {
    public enum TriggerType {
        PROGRAM, APP_LAUNCH, APP_ON_FOREGROUND
    }
}
