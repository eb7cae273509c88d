package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's claimed-coupon entry (the SDK is not served). */
public class LPMyCouponModel {
    public LPCouponInfoModel couponInfo;
    public int useState;
    public boolean isExpired;
}
