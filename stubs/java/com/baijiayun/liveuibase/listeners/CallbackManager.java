package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livecore.models.LPLiveProductModel;

/** Stand-in of the live SDK's host-callback holder (the SDK is not served). */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    private ShopProductCallback shopProductCallback;

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public ShopProductCallback getShopProductCallback() {
        return shopProductCallback;
    }

    public void setShopProductCallback(ShopProductCallback shopProductCallback) {
        this.shopProductCallback = shopProductCallback;
    }

    /** A host that handles product actions itself instead of the built-in web view. */
    public interface ShopProductCallback {
        void onOpenBrowserToBuy(Context context, LPLiveProductModel model);

        void onOpenProductDetail(Context context, LPLiveProductModel model);

        void onExplainProduct(Context context, LPLiveProductModel model);

        void onProductShelfStateChanged(Context context, LPLiveProductModel model, boolean isOnShelf);
    }
}
