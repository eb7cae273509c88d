// Stand-in for the Cloud DB SDK (outside code, not served): the server's status, filled in by the native query.
package com.huawei.agconnect.cloud.database;

public class ServerStatus {
    private long serverTimestamp;

    private ServerStatus() {
    }

    static ServerStatus build() {
        return new ServerStatus();
    }

    public long getServerTimestamp() {
        return serverTimestamp;
    }
}
