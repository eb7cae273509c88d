// Stand-in for the AGConnect network-access switch (outside code, not served): the modules stay off the network
// until the app, once the user has agreed to its terms, calls setAccessNetwork(true).
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    private volatile boolean accessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
        this.accessNetwork = accessNetwork;
    }

    public boolean canAccessNetwork() {
        return accessNetwork;
    }
}
