package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/** Stand-in of the live SDK's movable video item (the SDK is not served): what BaseSwitchItem implements. */
public interface Switchable {
    View getView();

    String getIdentity();

    SwitchableType getSwitchableType();

    SwitchableStatus getSwitchableStatus();

    void setSwitchableStatus(SwitchableStatus status);

    int getPositionInParent();

    void switchToMaxScreen();

    void switchToSpeakList();

    void switchToMainScreen();

    void switchToFullScreen(boolean fullScreen);

    boolean isInFullScreen();

    void switchPPTVideoSync();

    void switchPPTVideoWithoutSync();

    void syncPPTExtCamera(Switchable item);

    boolean isPlaceholderItem();

    void replaceVideoSync(Switchable item);
}
