package com.baijiayun.livecore.server;

import com.baijiayun.livecore.models.LPCacheModel;
import com.baijiayun.livecore.models.LPCouponChangeModel;
import com.baijiayun.livecore.models.LPCouponGainModel;
import com.baijiayun.livecore.models.LPCouponInfoModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPLiveProductInventoryModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPMyCouponModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in of the live-room server (a vendor service, not had here): one room's coupons, products,
 * watch rewards and each user's watch time, shared web page and broadcast cache, kept in memory.
 * The rooms that enter it read and change this state and hear its pushes through the subjects. The
 * teacher-side actions the live console would send (pushCoupons, recordSale, ...) are plain methods.
 */
public class LiveRoomServer {
    private static final Map<String, LiveRoomServer> ROOMS = new HashMap<>();

    public final String roomId;
    public final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private final List<LPCouponInfoModel> coupons = new ArrayList<>();
    private final Map<String, List<LPMyCouponModel>> claimed = new HashMap<>();
    private final List<LPLiveProductModel> products = new ArrayList<>();
    private final List<LPWatchRewardModel> rewardTasks = new ArrayList<>();
    private final Map<String, List<LPWatchRewardModel>> rewards = new HashMap<>();
    private final Map<String, Object> broadcastCache = new HashMap<>();
    private final Map<String, Long> watchStart = new HashMap<>();
    private LPCouponChangeModel lastCouponChange;
    private LPWebPageInfoModel webPageInfo;
    private String explainProductId = "";
    private boolean productVisible = true;
    private boolean productPriceVisible = true;
    private boolean couponIconVisible = true;
    private boolean classStarted;
    /** Seconds the claimed-coupon card stays open. */
    public long couponCloseTime = 5;
    /** Products per page of the student's list. */
    public int pageSize = 10;

    public final Subject<LPCouponChangeModel> couponChanges = PublishSubject.<LPCouponChangeModel>create().toSerialized();
    public final Subject<Boolean> couponListUpdates = PublishSubject.<Boolean>create().toSerialized();
    public final Subject<Boolean> productChanges = PublishSubject.<Boolean>create().toSerialized();
    public final Subject<LPLiveProductModel> productExplains = PublishSubject.<LPLiveProductModel>create().toSerialized();
    public final Subject<Boolean> productVisibility = PublishSubject.<Boolean>create().toSerialized();
    public final Subject<Boolean> productPriceVisibility = PublishSubject.<Boolean>create().toSerialized();
    public final Subject<Boolean> couponIconVisibility = PublishSubject.<Boolean>create().toSerialized();
    public final Subject<LPLiveProductModel> saleCountChanges = PublishSubject.<LPLiveProductModel>create().toSerialized();
    public final Subject<LPLiveProductInventoryModel> inventoryChanges = PublishSubject.<LPLiveProductInventoryModel>create().toSerialized();
    public final Subject<LPLiveProductModel.FlashSaleInfo> flashSaleChanges = PublishSubject.<LPLiveProductModel.FlashSaleInfo>create().toSerialized();
    public final Subject<LPWebPageInfoModel> webPageChanges = PublishSubject.<LPWebPageInfoModel>create().toSerialized();
    public final Subject<LPKVModel> broadcasts = PublishSubject.<LPKVModel>create().toSerialized();
    public final Subject<Boolean> classStarts = PublishSubject.<Boolean>create().toSerialized();

    public LiveRoomServer(String roomId) {
        this.roomId = roomId;
    }

    /** The server of a room, made on first entry with the room's starting data. */
    public static synchronized LiveRoomServer getRoom(String roomId) {
        LiveRoomServer server = ROOMS.get(roomId);
        if (server == null) {
            server = new LiveRoomServer(roomId);
            LiveRoomSeed.fill(server);
            ROOMS.put(roomId, server);
        }
        return server;
    }

    // region coupons
    public synchronized void addCoupon(LPCouponInfoModel coupon) {
        coupons.add(coupon);
        couponListUpdates.onNext(true);
    }

    /** The console shows these batches to the students and pops up one of them ("" for none). */
    public void pushCoupons(String[] showIds, String popupCouponId) {
        LPCouponChangeModel change = new LPCouponChangeModel();
        change.showIds = showIds;
        change.popupCouponId = popupCouponId;
        synchronized (this) {
            lastCouponChange = change;
        }
        couponChanges.onNext(change);
    }

    /** The last push replayed with isFromCache set, or null before any push. */
    public synchronized LPCouponChangeModel cachedCouponChange() {
        if (lastCouponChange == null) {
            return null;
        }
        LPCouponChangeModel cached = new LPCouponChangeModel();
        cached.showIds = lastCouponChange.showIds;
        cached.popupCouponId = lastCouponChange.popupCouponId;
        cached.isFromCache = true;
        return cached;
    }

    public synchronized List<LPCouponInfoModel> coupons() {
        return copy(coupons);
    }

    /** A coupon is claimed once per user while its batch has stock left. */
    public synchronized LPCouponGainModel gainCoupon(String userNumber, String couponBatchNo) {
        LPCouponGainModel result = new LPCouponGainModel();
        LPCouponInfoModel coupon = null;
        for (LPCouponInfoModel candidate : coupons) {
            if (candidate.couponBatchNo.equals(couponBatchNo)) {
                coupon = candidate;
            }
        }
        List<LPMyCouponModel> mine = claimed.computeIfAbsent(userNumber, k -> new ArrayList<>());
        if (coupon == null) {
            result.errorType = 1;
            return result;
        }
        for (LPMyCouponModel entry : mine) {
            if (entry.couponInfo.couponBatchNo.equals(couponBatchNo)) {
                result.errorType = 6;
                return result;
            }
        }
        if (coupon.unusedTotal <= 0) {
            result.errorType = 7;
            return result;
        }
        coupon.unusedTotal--;
        LPMyCouponModel entry = new LPMyCouponModel();
        entry.couponInfo = copy(coupon);
        entry.useState = 0;
        entry.isExpired = coupon.isExpired;
        mine.add(entry);
        result.hasPrize = 1;
        return result;
    }

    public synchronized List<LPMyCouponModel> myCoupons(String userNumber) {
        List<LPMyCouponModel> result = new ArrayList<>();
        List<LPMyCouponModel> mine = claimed.get(userNumber);
        if (mine != null) {
            for (LPMyCouponModel entry : mine) {
                LPMyCouponModel copy = new LPMyCouponModel();
                copy.couponInfo = copy(entry.couponInfo);
                copy.useState = entry.useState;
                copy.isExpired = entry.isExpired;
                result.add(copy);
            }
        }
        return result;
    }

    public void setCouponIconVisible(boolean visible) {
        synchronized (this) {
            couponIconVisible = visible;
        }
        couponIconVisibility.onNext(visible);
    }

    public synchronized boolean isCouponIconVisible() {
        return couponIconVisible;
    }
    // endregion

    // region products
    public synchronized void addProduct(LPLiveProductModel product) {
        products.add(product);
    }

    public synchronized List<LPLiveProductModel> products(Boolean onShelf) {
        List<LPLiveProductModel> result = new ArrayList<>();
        for (LPLiveProductModel product : products) {
            if (onShelf == null || product.isOnShelf == onShelf) {
                result.add(copy(product));
            }
        }
        return result;
    }

    public void changeSaleState(String productId, boolean onShelf) {
        synchronized (this) {
            for (LPLiveProductModel product : products) {
                if (product.id.equals(productId)) {
                    product.isOnShelf = onShelf;
                }
            }
            if (!onShelf && productId.equals(explainProductId)) {
                explainProductId = "";
            }
        }
        productChanges.onNext(true);
    }

    /** An empty id ends the explanation. */
    public void explainProduct(String productId) {
        synchronized (this) {
            explainProductId = productId;
        }
        productExplains.onNext(explainProduct());
    }

    /** The product being explained, or an empty model (id "") when none is. */
    public synchronized LPLiveProductModel explainProduct() {
        for (LPLiveProductModel product : products) {
            if (product.id.equals(explainProductId)) {
                return copy(product);
            }
        }
        return new LPLiveProductModel();
    }

    public void setProductVisible(boolean visible) {
        synchronized (this) {
            productVisible = visible;
        }
        productVisibility.onNext(visible);
    }

    public synchronized boolean isProductVisible() {
        return productVisible;
    }

    public void setProductPriceVisible(boolean visible) {
        synchronized (this) {
            productPriceVisible = visible;
        }
        productPriceVisibility.onNext(visible);
    }

    public synchronized boolean isProductPriceVisible() {
        return productPriceVisible;
    }

    /** A purchase in this room: the product's room and total counts go up by one. */
    public void recordSale(String productId) {
        LPLiveProductModel changed = null;
        synchronized (this) {
            for (LPLiveProductModel product : products) {
                if (product.id.equals(productId)) {
                    product.roomSaleCount++;
                    product.totalSaleCount++;
                    changed = copy(product);
                }
            }
        }
        if (changed != null) {
            saleCountChanges.onNext(changed);
        }
    }

    public void changeInventory(LPLiveProductInventoryModel inventory) {
        inventoryChanges.onNext(inventory);
    }

    public void changeFlashSaleStock(LPLiveProductModel.FlashSaleInfo flashSaleInfo) {
        synchronized (this) {
            for (LPLiveProductModel product : products) {
                if (product.flashSaleInfo != null && product.flashSaleInfo.goodsId.equals(flashSaleInfo.goodsId)) {
                    product.flashSaleInfo.stockCount = flashSaleInfo.stockCount;
                }
            }
        }
        flashSaleChanges.onNext(flashSaleInfo);
    }
    // endregion

    // region rewards
    public synchronized void addRewardTask(LPWatchRewardModel task) {
        rewardTasks.add(task);
    }

    public synchronized void addReward(String userNumber, LPWatchRewardModel reward) {
        rewards.computeIfAbsent(userNumber, k -> new ArrayList<>()).add(reward);
    }

    /** A user's watch time counts from the first entry into the room. */
    public synchronized void enter(String userNumber) {
        watchStart.putIfAbsent(userNumber, System.currentTimeMillis() / 1000);
    }

    private long watchedSeconds(String userNumber) {
        Long start = watchStart.get(userNumber);
        return start == null ? 0 : System.currentTimeMillis() / 1000 - start;
    }

    /** The tasks with the user's watch time: a task is complete once its duration is watched. */
    public synchronized List<LPWatchRewardModel> rewardTasks(String userNumber) {
        long watched = watchedSeconds(userNumber);
        List<LPWatchRewardModel> tasks = copy(rewardTasks);
        for (LPWatchRewardModel task : tasks) {
            task.useViewDuration = (int) Math.min(watched, task.viewDuration);
            task.isComplete |= watched >= task.viewDuration;
        }
        return tasks;
    }

    /** The rewards given to the user, then one issued reward for each task the user has completed. */
    public synchronized List<LPWatchRewardModel> rewards(String userNumber) {
        List<LPWatchRewardModel> mine = rewards.get(userNumber);
        List<LPWatchRewardModel> result = mine == null ? new ArrayList<>() : copy(mine);
        Long start = watchStart.get(userNumber);
        for (LPWatchRewardModel task : rewardTasks(userNumber)) {
            if (task.isComplete) {
                task.issueStatus = 2;
                task.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                        .format(new Date(((start == null ? 0 : start) + task.viewDuration) * 1000));
                result.add(task);
            }
        }
        return result;
    }
    // endregion

    // region web page, broadcast, class
    public synchronized LPWebPageInfoModel webPageInfo() {
        return webPageInfo;
    }

    public void openWebPage(LPWebPageInfoModel model) {
        synchronized (this) {
            webPageInfo = model;
        }
        webPageChanges.onNext(model);
    }

    public void broadcast(String key, Object value, boolean cache) {
        if (cache) {
            synchronized (this) {
                broadcastCache.put(key, value);
            }
        }
        broadcasts.onNext(new LPKVModel(key, value));
    }

    public synchronized LPKVModel cachedBroadcast(String key) {
        return broadcastCache.containsKey(key) ? new LPKVModel(key, broadcastCache.get(key)) : null;
    }

    public void startClass() {
        synchronized (this) {
            classStarted = true;
        }
        classStarts.onNext(true);
    }

    public synchronized boolean isClassStarted() {
        return classStarted;
    }
    // endregion

    /** Answers carry copies, as a server's answers would, so a screen's changes stay its own. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T model) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(model);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Serializable> List<T> copy(List<T> models) {
        List<T> result = new ArrayList<>();
        for (T model : models) {
            result.add(copy(model));
        }
        return result;
    }
}
