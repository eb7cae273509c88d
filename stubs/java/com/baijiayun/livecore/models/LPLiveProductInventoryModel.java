package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's stock-countdown settings of one product (the SDK is not served). */
public class LPLiveProductInventoryModel {
    public long id;
    public long beginTime;
    public boolean isStopTask;
    public int cleaningSeconds;
    public long duration;
    public float reducePercent;
    public long virtualInventory;
    public int virtualInventoryIsOpen;

    public boolean virtualInventoryIsOpen() {
        return virtualInventoryIsOpen == 1;
    }
}
