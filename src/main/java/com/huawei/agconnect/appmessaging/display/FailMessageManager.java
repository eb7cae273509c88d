/*
 * Process-wide list of the ids of messages whose display failed, appended to by onMessageFailed.
 * The getter returns the list field itself, and repeated ids are kept in insertion order.
 */
package com.huawei.agconnect.appmessaging.display;

import java.util.ArrayList;
import java.util.List;

public class FailMessageManager {
    private static final FailMessageManager instance = new FailMessageManager();

    private final List<Long> failedMessageIds = new ArrayList<>();

    public static FailMessageManager getInstance() {
        return instance;
    }

    public List<Long> getFailedMessageIds() {
        return failedMessageIds;
    }

    public void addFailedMessageId(Long messageId) {
        failedMessageIds.add(messageId);
    }
}
