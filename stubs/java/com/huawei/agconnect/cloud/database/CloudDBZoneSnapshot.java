// Stand-in for the Cloud DB SDK (outside code, not served): a query's result objects and where they came from.
package com.huawei.agconnect.cloud.database;

public class CloudDBZoneSnapshot<T extends CloudDBZoneObject> {
    private CloudDBZoneObjectList<T> snapshotObjects;

    private boolean isFromCloud = true;

    private boolean hasPendingWrites;

    void setSnapshotObjects(CloudDBZoneObjectList<T> snapshotObjects) {
        this.snapshotObjects = snapshotObjects;
    }

    void setIsFromCloud(boolean isFromCloud) {
        this.isFromCloud = isFromCloud;
    }

    void setHasPendingWrites(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    public CloudDBZoneObjectList<T> getSnapshotObjects() {
        return snapshotObjects;
    }

    public boolean isFromCloud() {
        return isFromCloud;
    }

    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }
}
