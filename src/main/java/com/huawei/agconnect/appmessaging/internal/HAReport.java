/*
 * Static helpers that turn in-app message events and profile requests into calls on the
 * MessageHaManager singleton, attaching the message id to each event bundle.
 */
package com.huawei.agconnect.appmessaging.internal;

import android.os.Bundle;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class HAReport {

    /**
     * get user profile collection
     */
    public static Task<Map<String, Object>> fetchUserProfiles() {
        // Converts the bridge's String-valued profile map into a String-to-Object map, delivered
        // through a separate task. A null or empty map gives an empty result, never null. The
        // returned task completes only through the success listener.
        TaskCompletionSource<Map<String, Object>> completionSource = new TaskCompletionSource<>();
        MessageHaManager.getInstance()
                .fetchUserProfiles(false)
                .addOnSuccessListener(
                        new OnSuccessListener<Map<String, String>>() {
                            @Override
                            public void onSuccess(Map<String, String> userProfiles) {
                                Map<String, Object> result = new HashMap<>();
                                if (userProfiles != null && userProfiles.size() > 0) {
                                    result.putAll(userProfiles);
                                }
                                completionSource.setResult(result);
                            }
                        });
        return completionSource.getTask();
    }

    public static void reportEvent(String event, String messageId) {
        Logger.d("HAReport", "onEvent:" + event);
        Bundle bundle = new Bundle();
        // The message id goes under the key $AppMessagingId, the same key reportEventWithType
        // uses.
        bundle.putString("$AppMessagingId", messageId);
        MessageHaManager.getInstance().reportEvent(event, bundle);
    }

    public static void reportEventWithType(String event, String messageId, int type) {
        Logger.d("HAReport", "onEvent:" + event + ", type:" + type);
        Bundle bundle = new Bundle();
        bundle.putString("$AppMessagingId", messageId);
        // The type is added as an int under $ButtonType, next to the id.
        bundle.putInt("$ButtonType", type);
        MessageHaManager.getInstance().reportEvent(event, bundle);
    }

    /**
     * generate HA report
     */
    public static void report() {
        Logger.d("HAReport", "onReport");
        // Delegates to MessageHaManager.report, which calls onReport on the bridge.
        MessageHaManager.getInstance().report();
    }
}
