package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's award count of one user (the SDK is not served). */
public class LPAwardUserInfo {
    public String name;
    public int count;
}
