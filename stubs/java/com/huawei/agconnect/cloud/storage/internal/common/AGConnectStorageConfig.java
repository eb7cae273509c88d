// Stand-in for the cloud storage SDK (outside code, not served): the storage endpoint and client identity from the options
// ("service/cloudstorage/storage_url", a setting such as -Dagconnect.service/cloudstorage/storage_url=http://127.0.0.1:8080).
package com.huawei.agconnect.cloud.storage.internal.common;

import android.os.Build;

import com.huawei.agconnect.AGConnectInstance;

public class AGConnectStorageConfig {
    private final AGConnectInstance instance;

    public AGConnectStorageConfig(AGConnectInstance instance) {
        this.instance = instance;
    }

    public String getStorageUrl() {
        return instance.getOptions().getString("service/cloudstorage/storage_url");
    }

    public String getUserAgent() {
        return "AGCStorage Android/" + Build.VERSION.RELEASE;
    }

    public String getAppId() {
        return instance.getOptions().getString("client/app_id", "");
    }

    public String getClientId() {
        return instance.getOptions().getString("client/client_id", "");
    }

    public String getProductId() {
        return instance.getOptions().getString("client/product_id", "");
    }
}
