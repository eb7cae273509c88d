package com.baijiayun.livecore.models;

/**
 * Stand-in of the live SDK's claim result (the SDK is not served): hasPrize 1 on success, else
 * errorType (6 already claimed, 7 limit reached, other failures).
 */
public class LPCouponGainModel {
    public int hasPrize;
    public int errorType;
}
