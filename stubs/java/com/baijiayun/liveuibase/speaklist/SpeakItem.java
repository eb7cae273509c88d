package com.baijiayun.liveuibase.speaklist;

import com.baijiayun.livebase.models.imodels.IUserModel;

/** Stand-in of the live SDK's speak-list entry (the SDK is not served). */
public interface SpeakItem {
    String getIdentity();

    IUserModel getUser();

    boolean hasAudio();

    boolean hasVideo();

    void notifyAwardChange(int count);
}
