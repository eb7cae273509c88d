package com.baijiayun.liveuibase.speaklist;

/** Stand-in of the live SDK's item kinds (the SDK is not served). */
public enum SwitchableType {
    PPT, MainItem, SpeakItem
}
