// Stand-in for the cloud storage SDK (outside code, not served): one storage instance per bucket and connection factory.
package com.huawei.agconnect.cloud.storage.core;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;

import java.util.HashMap;
import java.util.Map;

public interface AGCStorageContainerService {
    AGCStorageService get(String bucketName, AGConnectInstance instance);

    AGCStorageService get(String bucketName, AGConnectInstance instance, HttpURLConnectionFactory factory);

    /** The container the SDK registers. */
    class Container implements AGCStorageContainerService {
        private final Map<String, AGCStorageManagement> instances = new HashMap<>();

        @Override
        public AGCStorageService get(String bucketName, AGConnectInstance instance) {
            return get(bucketName, instance, null);
        }

        @Override
        public synchronized AGCStorageService get(String bucketName, AGConnectInstance instance,
                HttpURLConnectionFactory factory) {
            String key = bucketName + "|" + System.identityHashCode(factory);
            AGCStorageManagement management = instances.get(key);
            if (management == null) {
                management = new AGCStorageManagement(bucketName, instance, factory);
                instances.put(key, management);
            }
            return management;
        }
    }
}
