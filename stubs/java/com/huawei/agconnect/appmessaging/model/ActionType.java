// Stand-in for the in-app messaging API (outside code, not served): what a click does (the ordinal is reported).
package com.huawei.agconnect.appmessaging.model;

public enum ActionType {
    REDIRECT, SHARE
}
