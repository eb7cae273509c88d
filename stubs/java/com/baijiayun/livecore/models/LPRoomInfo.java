package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's room info (the SDK is not served). */
public class LPRoomInfo {
    public final String roomId;

    public LPRoomInfo(String roomId) {
        this.roomId = roomId;
    }
}
