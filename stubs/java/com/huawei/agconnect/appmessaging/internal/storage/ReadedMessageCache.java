// Stand-in for the in-app messaging core (outside code, not served): the read records by message id.
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.https.annotation.Field;

import java.util.HashMap;
import java.util.Map;

public class ReadedMessageCache {
    @Field("readedMessages")
    private Map<String, ReadedMessage> readedMessages = new HashMap<>();

    public Map<String, ReadedMessage> getReadedMessages() {
        return readedMessages;
    }
}
