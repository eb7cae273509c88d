// Stand-in for the in-app messaging core (outside code, not served): the test-device state, kept through StoredTestDeviceManagerPreference.
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.appmessaging.internal.TestDevice;

public class StoredTestDeviceManager {
    private static StoredTestDeviceManager instance;

    TestDevice testDevice = new TestDevice();

    public static synchronized StoredTestDeviceManager getInstance() {
        if (instance == null) {
            instance = new StoredTestDeviceManager();
            StoredTestDeviceManagerPreference.getInstance().loadTestDevice(instance);
        }
        return instance;
    }

    public synchronized void setForceFetch() {
        testDevice.setForceFetch(true);
        StoredTestDeviceManagerPreference.getInstance().storeTestDevice(this);
    }

    public synchronized boolean isForceFetch() {
        return testDevice.isForceFetch();
    }

    public synchronized void clearForceFetch() {
        testDevice.setForceFetch(false);
        StoredTestDeviceManagerPreference.getInstance().storeTestDevice(this);
    }
}
