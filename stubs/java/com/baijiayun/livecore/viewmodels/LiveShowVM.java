package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPCouponChangeModel;
import com.baijiayun.livecore.models.LPCouponGainModel;
import com.baijiayun.livecore.models.LPCouponInfoModel;
import com.baijiayun.livecore.models.LPLiveProductInventoryModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPMyCouponModel;
import com.baijiayun.livecore.models.roomresponse.LPResSellProductModel;
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel;
import com.baijiayun.livecore.server.LiveRoomServer;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in of the live SDK's live-show view model (the SDK is not served): coupons, products and
 * watch rewards of the room, asked of and pushed by the live-room server stand-in. Students see
 * the on-sale products a page at a time.
 */
public class LiveShowVM {
    private final LiveRoomServer server;
    private final IUserModel user;
    private final List<LPCouponInfoModel> couponAll = new ArrayList<>();
    private final List<LPMyCouponModel> myCouponList = new ArrayList<>();
    private final PublishSubject<List<LPLiveProductModel>> sellProducts = PublishSubject.create();
    private int loadedPages = 1;

    public LiveShowVM(LiveRoomServer server, IUserModel user) {
        this.server = server;
        this.user = user;
        couponAll.addAll(server.coupons());
        myCouponList.addAll(server.myCoupons(user.getNumber()));
    }

    // region coupons
    public List<LPCouponInfoModel> getCouponAll() {
        return couponAll;
    }

    public List<LPMyCouponModel> getMyCouponList() {
        return myCouponList;
    }

    /** Asks the server for every batch; couponAll holds the answer. */
    public Observable<List<LPCouponInfoModel>> getObservableOfCouponAll() {
        return Observable.fromCallable(() -> {
            List<LPCouponInfoModel> coupons = server.coupons();
            couponAll.clear();
            couponAll.addAll(coupons);
            return coupons;
        });
    }

    /** Asks the server for the user's claimed coupons; myCouponList holds the answer. */
    public Observable<List<LPMyCouponModel>> getObservableOfMyCouponList() {
        return Observable.fromCallable(() -> {
            List<LPMyCouponModel> mine = server.myCoupons(user.getNumber());
            myCouponList.clear();
            myCouponList.addAll(mine);
            return mine;
        });
    }

    /** The last push, replayed from the cache, then each new push. */
    public Observable<LPCouponChangeModel> getObservableOfCouponChange() {
        return Observable.defer(() -> {
            LPCouponChangeModel cached = server.cachedCouponChange();
            return cached == null ? Observable.<LPCouponChangeModel>empty() : Observable.just(cached);
        }).concatWith(server.couponChanges);
    }

    public Observable<Boolean> getObservableOfCouponListUpdate() {
        return server.couponListUpdates;
    }

    public Observable<LPCouponGainModel> gainCoupon(String couponBatchNo) {
        return Observable.fromCallable(() -> server.gainCoupon(user.getNumber(), couponBatchNo));
    }

    /** Using a coupon opens the products it can be spent on: those on sale. */
    public Observable<LPResSellProductModel> getObservableOfUseCoupon(String couponBatchNo) {
        return Observable.fromCallable(() -> new LPResSellProductModel(server.products(true)));
    }

    public long getCouponCloseTime() {
        return server.couponCloseTime;
    }

    public boolean isCouponIconVisible() {
        return server.isCouponIconVisible();
    }

    public Observable<Boolean> getObservableOfCouponIconVisible() {
        return server.couponIconVisibility;
    }
    // endregion

    // region products
    public List<LPLiveProductModel> getProductsOnSale() {
        return server.products(true);
    }

    public List<LPLiveProductModel> getProductsNotSale() {
        return server.products(false);
    }

    /** The on-sale products of the pages loaded so far. */
    public List<LPLiveProductModel> getSellProductsAll() {
        List<LPLiveProductModel> onSale = server.products(true);
        return new ArrayList<>(onSale.subList(0, Math.min(onSale.size(), loadedPages * server.pageSize)));
    }

    public int getProductCount() {
        return server.products(true).size();
    }

    /** The loaded pages again, after every change of the product list. */
    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() {
        return server.productChanges.map(changed -> getSellProductsAll()).mergeWith(sellProducts);
    }

    public Observable<Integer> getObservableOfProductCount() {
        return server.productChanges.map(changed -> getProductCount());
    }

    public void requestNextPage() {
        if (loadedPages * server.pageSize < getProductCount()) {
            loadedPages++;
            sellProducts.onNext(getSellProductsAll());
        }
    }

    public void refreshProductList() {
        loadedPages = 1;
        sellProducts.onNext(getSellProductsAll());
    }

    public void requestChangeSaleState(String productId, boolean onShelf) {
        server.changeSaleState(productId, onShelf);
    }

    public void requestExplainProduct(String productId) {
        server.explainProduct(productId);
    }

    public LPLiveProductModel getExplainProduct() {
        return server.explainProduct();
    }

    public Observable<LPLiveProductModel> getObservableOfProductExplain() {
        return server.productExplains;
    }

    public boolean isProductVisible() {
        return server.isProductVisible();
    }

    public void setProductVisible(boolean visible) {
        server.setProductVisible(visible);
    }

    public Observable<Boolean> getObservableOfProductVisible() {
        return server.productVisibility;
    }

    public boolean isProductPriceVisible() {
        return server.isProductPriceVisible();
    }

    public Observable<Boolean> getObservableOfProductPriceVisible() {
        return server.productPriceVisibility;
    }

    public Observable<LPLiveProductModel> getObservableOfSellProductCountChange() {
        return server.saleCountChanges;
    }

    public Observable<LPLiveProductInventoryModel> getObservableOfSellProductInventoryChange() {
        return server.inventoryChanges;
    }

    public Observable<LPLiveProductModel.FlashSaleInfo> getObservableOfFlashSaleCountChange() {
        return server.flashSaleChanges;
    }
    // endregion

    // region rewards
    public Observable<List<LPWatchRewardModel>> getObservableOfMyWatchRewardList() {
        return Observable.fromCallable(() -> server.rewards(user.getNumber()));
    }

    public Observable<List<LPWatchRewardModel>> getObservableOfWatchRewardTaskList() {
        return Observable.fromCallable(() -> server.rewardTasks(user.getNumber()));
    }
    // endregion
}
