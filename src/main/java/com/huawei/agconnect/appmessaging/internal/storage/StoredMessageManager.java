/*
 * Caches the last server response for in-app messages in shared preferences, under a key built
 * from the current AGConnectInstance identifier. refreshKey sets that key and marks the cache for
 * reload. The next getResponse then reads and decodes the stored JSON once and keeps it in memory
 * until the key changes again. updateResponse decides whether an incoming response replaces the
 * stored one or only updates the cached one's expire time, then writes the result back. refreshKey
 * has to run before the first read or write, because every storage call uses storageKey.
 */
package com.huawei.agconnect.appmessaging.internal.storage;

import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.datastore.annotation.DefaultCrypto;
import com.huawei.agconnect.datastore.core.SharedPrefUtil;
import com.huawei.agconnect.https.adapter.JSONDecodeUtil;
import com.huawei.agconnect.https.adapter.JSONEncodeUtil;

import org.json.JSONException;

public class StoredMessageManager {
    private static final String AG_NAME_APP_MESSAGING = "com.huawei.agc.appmessagingV2";

    private static final String TAG_STORED_MESSAGE_MANAGER = "StoredMessageManager";

    private static final String KEY_RESPONSE = "response";

    /**
     * On this response code, updateResponse keeps the cached messages and copies only the new
     * expire time.
     */
    private static final int CODE_SERVER_NCT_MODIFIED_ERROR = 205070338;

    private String storageKey;

    private AppMessagingResponse response;

    /**
     * True when the in-memory response may be stale for storageKey. It starts true, so the first
     * getResponse reads from storage.
     */
    boolean loaded = true;

    private StoredMessageManager() {
    }

    private static class SingletonHolder {
        public static StoredMessageManager instance = new StoredMessageManager();
    }

    /**
     * read response cache
     */
    private AppMessagingResponse readResponse(String key) {
        // Reads with DefaultCrypto as the crypto class, defaulting to null when nothing is stored.
        String responseStr = (String) SharedPrefUtil.getInstance().get(AG_NAME_APP_MESSAGING,
                key, String.class, null, DefaultCrypto.class);
        try {
            // An empty or missing string, or any decode failure, ends in null, so callers see no
            // cached response.
            if (!TextUtils.isEmpty(responseStr)) {
                return JSONDecodeUtil.getObject(responseStr, AppMessagingResponse.class);
            }
        } catch (JSONException e) {
            Logger.e(TAG_STORED_MESSAGE_MANAGER, "AppMessagingResponse JSON Exception:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(TAG_STORED_MESSAGE_MANAGER, "AppMessagingResponse Illegal:" + e.getMessage());
        } catch (InstantiationException e) {
            Logger.e(TAG_STORED_MESSAGE_MANAGER, "AppMessagingResponse Instantiation:" + e.getMessage());
        }
        return null;
    }

    /**
     * build the storage key for the current instance
     */
    private String buildKey() {
        // For example, an identifier abc gives the key response_abc, so each instance keeps its
        // own cache.
        return KEY_RESPONSE + "_" + AGConnectInstance.getInstance().getIdentifier();
    }

    /**
     * save in cache
     */
    private void saveResponse(AppMessagingResponse response) {
        // The in-memory copy is updated even if the encoding below fails.
        this.response = response;
        if (response == null) {
            // Null clears the stored entry instead of writing an empty value.
            SharedPrefUtil.getInstance().remove(AG_NAME_APP_MESSAGING, storageKey);
        } else {
            try {
                String responseStr = new JSONEncodeUtil(true, true).toJson(this.response);
                SharedPrefUtil.getInstance().put(AG_NAME_APP_MESSAGING, storageKey,
                        String.class, responseStr, DefaultCrypto.class);
                Logger.d(TAG_STORED_MESSAGE_MANAGER, "save AppMessagingResponse success");
            } catch (JSONException e) {
                Logger.e(TAG_STORED_MESSAGE_MANAGER, "save AppMessagingResponse error:" + e.getMessage());
            }
        }
    }

    public static StoredMessageManager getInstance() {
        return SingletonHolder.instance;
    }

    public AppMessagingResponse getResponse() {
        if (loaded) {
            response = readResponse(storageKey);
            loaded = false;
        }
        return response;
    }

    public void updateResponse(AppMessagingResponse response) {
        // With no cached response, the incoming one is saved as is, whatever its code.
        if (getResponse() == null) {
            saveResponse(response);
        } else if (response.getRet() != null && response.getRet().getCode() == CODE_SERVER_NCT_MODIFIED_ERROR) {
            this.response.setExpireTime(response.getExpireTime());
            saveResponse(this.response);
        } else {
            saveResponse(response);
        }
    }

    public void refreshKey() {
        String key;
        // Both branches build the key; the difference is that an unchanged key returns early and
        // keeps the loaded response.
        if (storageKey == null) {
            key = buildKey();
        } else {
            key = buildKey();
            if (storageKey.equals(key)) {
                return;
            }
        }
        storageKey = key;
        // Makes getResponse reread from the new key on its next call.
        loaded = true;
    }
}
