package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's shared web-page state (the SDK is not served). */
public class LPWebPageInfoModel {
    public String id;
    public String url;
    /** 1 while the page is published to the class. */
    public int status;
    /** 1 when students may operate the page. */
    public int allowOperate;
    /** 0: open or close; 1: permission change. */
    public int actionType;

    public boolean isOpenStatus() {
        return status == 1;
    }
}
