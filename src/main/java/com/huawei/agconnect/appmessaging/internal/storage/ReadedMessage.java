/*
 * Persisted read record for one message: its id, how many times it was read, and the latest read
 * time. The @Field names set the JSON keys used when StoredReadedManager encodes and decodes its
 * cache.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.https.annotation.Field;

public class ReadedMessage {
    @Field("id")
    private String messageId;

    @Field("readCount")
    private int readCount;

    @Field("readTime")
    private long readTime;

    /**
     * No-argument constructor, so the JSON decoder can create an instance before filling its
     * fields.
     */
    public ReadedMessage() {

    }

    /**
     * A new record counts as the first read, so readCount starts at 1.
     */
    public ReadedMessage(String messageId, long readTime) {
        this.messageId = messageId;
        this.readTime = readTime;
        this.readCount = 1;
    }

    public int getReadCount() {
        return this.readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getReadTime() {
        return this.readTime;
    }
}
