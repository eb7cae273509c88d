/*
 * Keeps per-message read records in shared preferences as one JSON-encoded ReadedMessageCache,
 * under a key built from the current AGConnectInstance identifier. The cache loads lazily on the
 * first access after refreshKey and then stays in memory; each change writes the whole cache back.
 * recordRead adds or updates a record, and the remove methods drop records. MessageFilter reads
 * counts and times through isReaded, getReadCount and getReadTime. Map keys are message ids in
 * their decimal string form.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;
import com.huawei.agconnect.https.adapter.JSONDecodeUtil;
import com.huawei.agconnect.https.adapter.JSONEncodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class StoredReadedManager {
    private static final String AG_NAME_READED_MESSAGE = "com.huawei.agc.msg.readedV2";

    private static final String TAG_STORED_READED_MANAGER = "StoredReadedManager";

    private static final String KEY_READED_MESSAGE = "readed";

    private String storageKey;

    private ReadedMessageCache cache;

    /**
     * Set by refreshKey, so the next getCache reloads from storage under the new key.
     */
    boolean loaded = true;

    private StoredReadedManager() {
    }

    private static class SingletonHolder {
        public static StoredReadedManager instance = new StoredReadedManager();
    }

    private String buildKey() {
        return KEY_READED_MESSAGE + "_" + AGConnectInstance.getInstance().getIdentifier();
    }

    /**
     * save in cache
     */
    private synchronized void saveCache(ReadedMessageCache cache) {
        // The in-memory cache is replaced first, so reads see the new state even if encoding
        // fails.
        this.cache = cache;
        if (cache == null) {
            SharedPrefUtil.getInstance().remove(AG_NAME_READED_MESSAGE, storageKey);
        }
        String string = null;
        try {
            // The whole cache is encoded on every save, so the cost of a write grows with the
            // number of records.
            string = new JSONEncodeUtil(true, true).toJson(cache);
        } catch (JSONException e) {
            Logger.e(TAG_STORED_READED_MANAGER, "save cache error");
        }
        SharedPrefUtil.getInstance().put(AG_NAME_READED_MESSAGE, storageKey,
                String.class, string, DefaultCrypto.class);
    }

    /**
     * Every public read goes through here. After the first load it returns the in-memory cache
     * until refreshKey resets loaded.
     */
    private ReadedMessageCache getCache() {
        if (loaded) {
            cache = loadCache();
            loaded = false;
        }
        return cache;
    }

    public static StoredReadedManager getInstance() {
        return SingletonHolder.instance;
    }


    private ReadedMessageCache loadCache() {
        String s = (String) SharedPrefUtil.getInstance().get(AG_NAME_READED_MESSAGE,
                storageKey, String.class, null, DefaultCrypto.class);
        try {
            // Any decode exception is logged, and the current field value is returned instead.
            cache = JSONDecodeUtil.getObject(s, ReadedMessageCache.class);
        } catch (Exception e) {
            Logger.e(TAG_STORED_READED_MANAGER, "get cache from json error");
        }
        return cache;
    }

    public void removeMessage(String messageId) {
        if (getCache() != null) {
            // Removing an id that is absent leaves the map unchanged, but the cache is still
            // saved.
            if (cache.getReadedMessages().get(messageId) != null) {
                cache.getReadedMessages().remove(messageId);
            }
            saveCache(cache);
        }
    }

    /**
     * Synchronized along with saveCache, so concurrent recordRead calls don't interleave their
     * count increments.
     */
    public synchronized void recordRead(String messageId, long readTime) {
        if (getCache() == null) {
            // With no stored cache, a fresh one is created that holds only this record, with count
            // 1.
            cache = new ReadedMessageCache();
            cache.getReadedMessages().put(messageId, new ReadedMessage(messageId, readTime));
        } else {
            ReadedMessage readedRecord = cache.getReadedMessages().get(messageId);
            if (readedRecord != null) {
                // On a repeat read, the time moves to the latest read and the count goes up by
                // one; for example, 2 becomes 3.
                readedRecord.setReadTime(readTime);
                readedRecord.setReadCount(readedRecord.getReadCount() + 1);
            } else {
                cache.getReadedMessages().put(messageId, new ReadedMessage(messageId, readTime));
            }
        }
        saveCache(cache);
    }

    public void removeMessages(List<Long> messageIds) {
        if (getCache() != null) {
            for (Long id : messageIds) {
                // Long ids are turned into the same decimal string keys that recordRead and
                // MessageFilter use.
                String messageId = String.valueOf(id);
                if (cache.getReadedMessages().get(messageId) != null) {
                    cache.getReadedMessages().remove(messageId);
                }
            }
            saveCache(cache);
        }
    }

    public boolean isReaded(String messageId) {
        return getCache() != null
                && cache.getReadedMessages().get(messageId) != null;
    }

    /**
     * Returns 0 when there is no cache or no record for the id.
     */
    public long getReadCount(String messageId) {
        if (getCache() != null) {
            ReadedMessage record = cache.getReadedMessages().get(messageId);
            if (record != null) {
                return record.getReadCount();
            }
        }
        return 0;
    }

    /**
     * Returns 0 when there is no cache or record; MessageFilter treats that 0 as never read.
     */
    public long getReadTime(String messageId) {
        if (getCache() != null) {
            ReadedMessage record = cache.getReadedMessages().get(messageId);
            if (record != null) {
                return record.getReadTime();
            }
        }
        return 0;
    }

    /**
     * Builds one map per record with the keys id and time. Entries with a null value are skipped,
     * and an empty list is returned when no cache exists. Keys must parse as longs, because
     * Long.valueOf throws NumberFormatException otherwise.
     */
    public List<Map<String, Long>> getReadRecords() {
        List<Map<String, Long>> records = new ArrayList<>();
        if (getCache() != null && cache.getReadedMessages() != null) {
            for (Map.Entry<String, ReadedMessage> entry : cache.getReadedMessages().entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                Map<String, Long> record = new HashMap<>();
                record.put("id", Long.valueOf(entry.getKey()));
                record.put("time", entry.getValue().getReadTime());
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Same rule as StoredMessageManager.refreshKey: an unchanged key keeps the loaded cache, and a
     * new key forces a reload.
     */
    public void refreshKey() {
        String key;
        if (storageKey == null) {
            key = buildKey();
        } else {
            key = buildKey();
            if (storageKey.equals(key)) {
                return;
            }
        }
        storageKey = key;
        loaded = true;
    }
}
