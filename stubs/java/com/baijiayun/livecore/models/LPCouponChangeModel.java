package com.baijiayun.livecore.models;

/**
 * Stand-in of the live SDK's coupon push (the SDK is not served): the batches shown to students
 * and the one to pop up (empty for none); isFromCache marks a replay of the last push.
 */
public class LPCouponChangeModel {
    public String[] showIds = new String[0];
    public String popupCouponId = "";
    public boolean isFromCache;
}
