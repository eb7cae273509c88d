package com.baijiayun.liveuibase.speaklist;

/** Stand-in of the live SDK's item slots (the SDK is not served). */
public enum SwitchableStatus {
    None, MaxScreen, MainVideo, SpeakList
}
