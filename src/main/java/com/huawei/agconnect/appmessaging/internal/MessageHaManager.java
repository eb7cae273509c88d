/*
 * Eagerly created singleton that wraps one HaBridge built with the AGC_TAG_IAM tag. It forwards
 * event reporting, profile fetching, OAID sync and report calls to that bridge and returns the
 * bridge's tasks unchanged.
 */
package com.huawei.agconnect.appmessaging.internal;

import android.os.Bundle;

import com.huawei.agconnect.common.api.HaBridge;
import com.huawei.agconnect.common.api.HaSyncCallBack;
import com.huawei.hmf.tasks.Task;

import java.util.Map;

public class MessageHaManager {
    private static final String TAG_IAM = "AGC_TAG_IAM";
    private static final MessageHaManager instance = new MessageHaManager();
    private HaBridge haBridge;

    private MessageHaManager() {
        if (haBridge == null) {
            haBridge = new HaBridge(TAG_IAM);
        }
    }

    public synchronized static MessageHaManager getInstance() {
        return instance;
    }

    public Task<Void> syncOaid(HaSyncCallBack haSyncCallBack) {
        return haBridge.syncOAID(haSyncCallBack);
    }

    public Task<Void> reportEvent(String event, Bundle bundle) {
        return haBridge.onEvent(event, bundle);
    }

    /**
     * Passes the refresh flag straight through; HAReport always asks with false.
     */
    public Task<Map<String, String>> fetchUserProfiles(boolean refresh) {
        return haBridge.getUserProfiles(refresh);
    }

    public Task<Void> report() {
        return haBridge.onReport();
    }

    /**
     * Replaces the bridge with a new one under the same tag, so later calls go to the new bridge.
     */
    public void resetBridge() {
        haBridge = new HaBridge(TAG_IAM);
    }
}
