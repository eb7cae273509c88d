// Stand-in for the in-app messaging display (outside code, not served): the state of the message on screen.
package com.huawei.agconnect.appmessaging.display.internal;

import com.huawei.agconnect.appmessaging.display.MessageLifeCycle;

public class MessageLifeCycleImpl implements MessageLifeCycle {
    private boolean displayed;

    private boolean sharing;

    @Override
    public void start() {
        displayed = false;
        sharing = false;
    }

    @Override
    public void reset() {
        start();
    }

    @Override
    public void onDisplayed() {
        displayed = true;
    }

    @Override
    public boolean isDisplayed() {
        return displayed;
    }

    @Override
    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    @Override
    public boolean isSharing() {
        return sharing;
    }
}
