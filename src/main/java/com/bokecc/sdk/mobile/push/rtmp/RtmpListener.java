package com.bokecc.sdk.mobile.push.rtmp;

public interface RtmpListener {

    /**
     * @param type the RTMP chunk stream the packet goes out on (4 audio, 6 video)
     */
    void onPacket(RtmpPacket rtmpPacket, int type);
}
