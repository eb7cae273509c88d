// Stand-in for the Cloud DB SDK (outside code, not served): changes of a subscribed query.
package com.huawei.agconnect.cloud.database;

import com.huawei.agconnect.cloud.database.exceptions.AGConnectCloudDBException;

public interface OnSnapshotListener<T extends CloudDBZoneObject> {
    void onSnapshot(CloudDBZoneSnapshot<T> snapshot, AGConnectCloudDBException exception);
}
