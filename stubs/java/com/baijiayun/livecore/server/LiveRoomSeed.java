package com.baijiayun.livecore.server;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPCouponInfoModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel;

/**
 * Part of the live-room server stand-in: the data a room starts with (three coupon batches shown
 * with the first one popped up, twelve products of which two are off sale, each bought on the school
 * stand-in's product page, two watch-reward tasks).
 */
final class LiveRoomSeed {

    static void fill(LiveRoomServer server) {
        server.addCoupon(coupon("C1", LPConstants.CouponType.FULFIL_REDUCE, "满减券", 1000, 10000, 0));
        server.addCoupon(coupon("C2", LPConstants.CouponType.DISCOUNT, "折扣券", 0, 0, 8.5));
        server.addCoupon(coupon("C3", LPConstants.CouponType.VERIFICATION, "到店核销券", 0, 0, 0));
        server.pushCoupons(new String[]{"C1", "C2", "C3"}, "C1");
        for (int i = 1; i <= 12; i++) {
            LPLiveProductModel product = new LPLiveProductModel();
            product.id = String.valueOf(i);
            product.name = "商品" + i;
            product.serialNumber = i;
            product.price = 100 + i;
            product.discountPrice = 80 + i;
            product.buyUrl = "https://shop.example/shop/product.html?name=" + product.name + "&price="
                    + String.format(java.util.Locale.ROOT, "%.2f", product.discountPrice);
            product.isOnShelf = i <= 10;
            product.showSold = true;
            server.addProduct(product);
        }
        server.addRewardTask(task(1, 0, 600, 20));
        server.addRewardTask(task(2, 1, 1200, 0));
    }

    private static LPCouponInfoModel coupon(String batchNo, LPConstants.CouponType type, String title, int money, int miniChargeMoney, double discount) {
        LPCouponInfoModel coupon = new LPCouponInfoModel();
        coupon.couponBatchNo = batchNo;
        coupon.type = type;
        coupon.couponTitle = title;
        coupon.money = money;
        coupon.miniChargeMoney = miniChargeMoney;
        coupon.discount = discount;
        coupon.validityTimeType = 1;
        coupon.drawValidityDay = 7;
        coupon.unusedTotal = 100;
        return coupon;
    }

    private static LPWatchRewardModel task(int giftNum, int giftType, int viewDuration, int point) {
        LPWatchRewardModel task = new LPWatchRewardModel();
        task.giftNum = giftNum;
        task.giftType = giftType;
        task.viewDuration = viewDuration;
        task.point = point;
        if (giftType == 1) {
            task.couponInfo = coupon("R" + giftNum, LPConstants.CouponType.IMMEDIATELY_REDUCE, "立减券", 500, 0, 0);
        }
        return task;
    }
}
