// Stand-in for the AGConnect options (outside code, not served): values of the config file by path.
package com.huawei.agconnect;

public interface AGConnectOptions {
    String getString(String path);

    String getString(String path, String defaultValue);

    AGCRoutePolicy getRoutePolicy();
}
