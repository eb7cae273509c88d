// Stand-in for the cloud storage SDK (outside code, not served): the transfers that are running.
package com.huawei.agconnect.cloud.storage.core;

import java.util.ArrayList;
import java.util.List;

public class AgcActiveTaskManager {
    private static final AgcActiveTaskManager INSTANCE = new AgcActiveTaskManager();

    private final List<StorageTask<?>> tasks = new ArrayList<>();

    public static AgcActiveTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureRegistered(StorageTask<?> task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    public synchronized void unRegister(StorageTask<?> task) {
        tasks.remove(task);
    }
}
