package com.bokecc.sdk.mobile.push.rtmp;

/**
 * One FLV tag body: data[0..size) with its timestamp (ms) and tag type (8 audio, 9 video).
 */
public class RtmpPacket {
    public byte[] data;
    public int size;
    public int timestamp;
    public int tagType;
    public int nalType;
    public boolean isFrame;
}
