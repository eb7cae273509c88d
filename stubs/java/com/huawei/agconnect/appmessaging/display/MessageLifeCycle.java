// Stand-in for the in-app messaging display (outside code, not served): the state of the message on screen.
package com.huawei.agconnect.appmessaging.display;

public interface MessageLifeCycle {
    void start();

    void reset();

    void onDisplayed();

    boolean isDisplayed();

    void setSharing(boolean sharing);

    boolean isSharing();
}
