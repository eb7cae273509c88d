/*
 * Persists the TestDevice held by a StoredTestDeviceManager in shared preferences under one fixed
 * key, reading it into and writing it from that manager's testDevice field. The singleton is
 * created lazily under a lock. reloadTestDevice and persistTestDevice just call loadTestDevice and
 * storeTestDevice, and a null manager makes every one of these methods do nothing.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.appmessaging.internal.TestDevice;
import com.huawei.agconnect.common.api.AgcCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;

public class StoredTestDeviceManagerPreference {
    private static final String TEST_DEVICE_STORAGE = "com.huawei.agc.appmessaging.device";

    private static final String KEY_TEST_DEVICE = "testDevice";

    private static StoredTestDeviceManagerPreference instance;

    /**
     * Fetched once when the singleton is built and reused for every call.
     */
    private SharedPrefUtil prefUtil = SharedPrefUtil.getInstance();

    private StoredTestDeviceManagerPreference() { }

    public synchronized static StoredTestDeviceManagerPreference getInstance() {
        if (instance == null) {
            instance = new StoredTestDeviceManagerPreference();
        }
        return instance;
    }

    public void loadTestDevice(StoredTestDeviceManager storedTestDeviceManager) {
        if (storedTestDeviceManager != null) {
            // The manager's current testDevice is passed as the default, so when nothing is stored
            // the field keeps its value.
            storedTestDeviceManager.testDevice = (TestDevice) prefUtil.get(TEST_DEVICE_STORAGE,
                    KEY_TEST_DEVICE,
                    TestDevice.class,
                    storedTestDeviceManager.testDevice,
                    AgcCrypto.class);
        }
    }

    public void reloadTestDevice(StoredTestDeviceManager storedTestDeviceManager) {
        loadTestDevice(storedTestDeviceManager);
    }

    public void persistTestDevice(StoredTestDeviceManager storedTestDeviceManager) {
        storeTestDevice(storedTestDeviceManager);
    }

    public void storeTestDevice(StoredTestDeviceManager storedTestDeviceManager) {
        if (storedTestDeviceManager != null) {
            // Writes the manager's current field with AgcCrypto as the crypto class.
            prefUtil.put(TEST_DEVICE_STORAGE, KEY_TEST_DEVICE, TestDevice.class,
                    storedTestDeviceManager.testDevice, AgcCrypto.class);
        }
    }
}
