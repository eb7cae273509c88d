package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPCouponInfoModel;

import java.io.Serializable;

/**
 * Stand-in of the live SDK's watch reward (the SDK is not served): giftType 1 is a coupon, other
 * values points; durations in seconds.
 */
public class LPWatchRewardModel implements Serializable {
    public int giftNum;
    public int giftType;
    public LPCouponInfoModel couponInfo;
    public int point;
    public int viewDuration;
    public int useViewDuration;
    public boolean isComplete;
    public String createTime = "";
    /** 0 not issued, 1 issuing, otherwise issued. */
    public int issueStatus;

    public boolean isCompleted() {
        return isComplete;
    }
}
