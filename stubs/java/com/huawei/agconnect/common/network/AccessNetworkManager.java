// Stand-in for the AGConnect network-access switch (outside code, not served): the modules stay off the network
// until the app, once the user has agreed to its terms, calls setAccessNetwork(true). The switch is kept in the
// SDK's data store, so later launches find it set.
package com.huawei.agconnect.common.network;

import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class AccessNetworkManager {
    private static final String FILE = "com.huawei.agconnect.network";

    private static final String KEY = "accessNetwork";

    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
        SharedPrefUtil.getInstance().put(FILE, KEY, Boolean.class, accessNetwork, DefaultCrypto.class);
    }

    public boolean canAccessNetwork() {
        return (Boolean) SharedPrefUtil.getInstance().get(FILE, KEY, Boolean.class, false, DefaultCrypto.class);
    }
}
