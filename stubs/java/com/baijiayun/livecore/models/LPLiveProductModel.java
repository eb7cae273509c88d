package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;

import java.io.Serializable;

/** Stand-in of the live SDK's product model (the SDK is not served). Times are epoch seconds. */
public class LPLiveProductModel implements Serializable {
    public String id = "";
    public String name = "";
    public String imgUrl = "";
    public String buyUrl = "";
    public int serialNumber;
    /** 0: cash price; otherwise vouchers and score may be asked as well. */
    public int goodType;
    public double price;
    public double discountPrice;
    public boolean isDiscountPriceHide;
    public int exchangeVoucherNumber;
    public int exchangeVoucherScore;
    public boolean isOnShelf;
    public boolean showSold;
    public LPConstants.LiveSoldCountType soldCountType = LPConstants.LiveSoldCountType.ROOM_SALE_COUNT;
    public int roomSaleCount;
    public int totalSaleCount;
    public int virtualSaleCount;
    public boolean isVirtualInventoryIsOpen;
    public long virtualInventory;
    public long beginTime;
    public boolean isStopTask;
    public int cleaningSeconds;
    public long duration;
    public float reducePercent;
    public FlashSaleInfo flashSaleInfo;

    public String getId() {
        return id;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setOnShelf(boolean onShelf) {
        isOnShelf = onShelf;
    }

    public static class FlashSaleInfo implements Serializable {
        public String goodsId;
        /** 1 while the sale runs. */
        public int status;
        public double price;
        public int stockCount;
        public long expireTime;
    }
}
