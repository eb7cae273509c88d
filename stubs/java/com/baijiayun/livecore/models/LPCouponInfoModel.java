package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

import java.io.Serializable;

/**
 * Stand-in of the live SDK's coupon model (the SDK is not served). Amounts are in cents; discount
 * is a rate such as 8.5.
 */
public class LPCouponInfoModel implements Serializable {
    public String couponBatchNo;
    public String couponTitle = "";
    public LPConstants.CouponType type = LPConstants.CouponType.FULFIL_REDUCE;
    public int money;
    public int miniChargeMoney;
    public double discount;
    /** 0: fixed start–end range; otherwise drawValidityDay days from the claim. */
    public int validityTimeType;
    public String validStartTime = "";
    public String validEndTime = "";
    public int drawValidityDay;
    public int unusedTotal;
    /** 0: usable; otherwise used. */
    public int useState;
    public boolean isExpired;
}
