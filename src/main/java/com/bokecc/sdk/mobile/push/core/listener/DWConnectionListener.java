package com.bokecc.sdk.mobile.push.core.listener;

/**
 * 推流连接状态监听 (the RTMP connection)
 */
public interface DWConnectionListener {

    void onConnected();

    void onDisconnected(String reason);
}
