// Stand-in for the Polyv live SDK's PLVLiveChannelConfigFiller (com.easefun.polyv, vendor repository only): the
// account belongs to the live service, which can't be had, so it is taken and not used.
package com.easefun.polyv.livecommon.module.config;

public final class PLVLiveChannelConfigFiller {

    private PLVLiveChannelConfigFiller() {
    }

    public static void setupAccount(String userId, String appId, String appSecret) {
    }
}
