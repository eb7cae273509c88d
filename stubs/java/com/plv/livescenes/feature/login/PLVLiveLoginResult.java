// Stand-in for the Polyv live SDK's PLVLiveLoginResult (com.plv.livescenes, vendor repository only).
package com.plv.livescenes.feature.login;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVLiveLoginResult {

    private final PLVLiveChannelType channelTypeNew;

    public PLVLiveLoginResult(PLVLiveChannelType channelTypeNew) {
        this.channelTypeNew = channelTypeNew;
    }

    public PLVLiveChannelType getChannelTypeNew() {
        return channelTypeNew;
    }
}
