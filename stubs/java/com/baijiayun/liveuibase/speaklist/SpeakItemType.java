package com.baijiayun.liveuibase.speaklist;

/** Stand-in of the live SDK's speak-item kinds (the SDK is not served). */
public enum SpeakItemType {
    Record, Presenter, Placeholder
}
