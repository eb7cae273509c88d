// Stand-in for the in-app messaging API (outside code, not served): where a card or picture message sits on the screen.
package com.huawei.agconnect.appmessaging;

public enum Location {
    BOTTOM, CENTER
}
