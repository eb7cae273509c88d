package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPLiveProductModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in of the live SDK's product-list answer (the SDK is not served). */
public class LPResSellProductModel implements Serializable {
    private final ArrayList<LPLiveProductModel> productModels = new ArrayList<>();

    public LPResSellProductModel(List<LPLiveProductModel> products) {
        productModels.addAll(products);
    }

    public List<LPLiveProductModel> getProductModels() {
        return productModels;
    }
}
