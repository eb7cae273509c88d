// Stand-in for the App Linking referrer detail (outside code, not served): the store's install referrer as JSON.
package com.huawei.agconnect.applinking.internal.referrer;

import org.json.JSONException;
import org.json.JSONObject;

class AppGalleryReferrerDetail {
    private final String referrer;
    private final long clickTimestamp;
    private final long installTimestamp;
    private final long versionCode;
    private final String metaData;
    private final String localTime;

    AppGalleryReferrerDetail(String referrer, long clickTimestamp, long installTimestamp, long versionCode,
            String metaData, String localTime) {
        this.referrer = referrer;
        this.clickTimestamp = clickTimestamp;
        this.installTimestamp = installTimestamp;
        this.versionCode = versionCode;
        this.metaData = metaData;
        this.localTime = localTime;
    }

    String toReferrerString() {
        try {
            return new JSONObject().put("referrer", referrer).put("clickTimestamp", clickTimestamp)
                .put("installTimestamp", installTimestamp).put("versionCode", versionCode)
                .put("metaData", metaData).put("localTime", localTime).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
