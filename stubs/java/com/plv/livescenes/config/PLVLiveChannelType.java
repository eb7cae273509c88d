// Stand-in for the Polyv live SDK's PLVLiveChannelType (com.plv.livescenes, vendor repository only): kinds of channel.
package com.plv.livescenes.config;

public enum PLVLiveChannelType {
    ALONE,
    PPT
}
