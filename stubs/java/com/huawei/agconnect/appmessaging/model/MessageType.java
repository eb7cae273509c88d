// Stand-in for the in-app messaging API (outside code, not served): the message layouts.
package com.huawei.agconnect.appmessaging.model;

public enum MessageType {
    CARD, PICTURE, BANNER
}
