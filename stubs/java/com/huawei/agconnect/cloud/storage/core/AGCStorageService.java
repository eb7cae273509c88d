// Stand-in for the cloud storage SDK (outside code, not served): a storage instance for one bucket.
package com.huawei.agconnect.cloud.storage.core;

public interface AGCStorageService {
    String getBucketName();
}
