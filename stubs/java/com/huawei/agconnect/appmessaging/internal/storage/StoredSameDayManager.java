// Stand-in for the in-app messaging core (outside code, not served): the time of the last fetch from the server, kept in the app's preferences.
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.appmessaging.internal.utils.TimeUtils;
import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class StoredSameDayManager {
    private static final String FILE = "com.huawei.agc.appmessaging.fetch";

    private static final StoredSameDayManager INSTANCE = new StoredSameDayManager();

    public static StoredSameDayManager getInstance() {
        return INSTANCE;
    }

    public long getLastFetchTime() {
        return (Long) SharedPrefUtil.getInstance().get(FILE, "lastFetchTime", Long.class, 0L, DefaultCrypto.class);
    }

    public void saveFetchTime() {
        SharedPrefUtil.getInstance().put(FILE, "lastFetchTime", Long.class, TimeUtils.getCurrentTime(), DefaultCrypto.class);
    }
}
