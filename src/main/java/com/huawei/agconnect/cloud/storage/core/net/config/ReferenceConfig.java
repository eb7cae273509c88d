/*
 * Keeps one process-wide map from storage reference to the URI its requests use, alongside a
 * per-reference flag. The first URI offered for a reference is cached and returned on every later
 * lookup until overrideUri replaces it. getRequestUri, buildUri and getUri all route through
 * cacheUri, so any of them can be the call that fills the cache.
 */
package com.huawei.agconnect.cloud.storage.core.net.config;

import android.net.Uri;

import com.huawei.agconnect.cloud.storage.core.StorageReference;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReferenceConfig {
    private static ReferenceConfig instance;

    private Map<StorageReference, Uri> uriCache;

    // whether the cached uri was set through overrideUri
    private Map<StorageReference, Boolean> flags;

    private ReferenceConfig() {
        uriCache = new ConcurrentHashMap<>();
        flags = new ConcurrentHashMap<>();
    }

    public static synchronized ReferenceConfig getInstance() {
        if (instance == null) {
            instance = new ReferenceConfig();
        }
        return instance;
    }

    public synchronized Uri cacheUri(StorageReference ref, Uri uri) {
        // Lookup and insert run under the instance lock, so two threads offering different URIs
        // for one reference both get back the first one stored.
        Uri result = uriCache.get(ref);
        if (result == null) {
            uriCache.put(ref, uri);
            flags.put(ref, false);
            return uri;
        }
        return result;
    }

    public boolean isSet(StorageReference storageReference) {
        // A reference never cached has no flag and counts as false; the null check avoids unboxing
        // a missing value.
        if (flags.get(storageReference) == null) {
            return false;
        }
        return flags.get(storageReference);
    }

    public synchronized void overrideUri(StorageReference ref, Uri uri) {
        uriCache.remove(ref);
        flags.remove(ref);
        uriCache.put(ref, uri);
        flags.put(ref, true);
    }

    /**
     * The URI a request for the reference goes to: the cached or overridden one, else the given one
     * (then cached).
     */
    public Uri getRequestUri(StorageReference ref, Uri uri) {
        return cacheUri(ref, uri);
    }

    public Uri buildUri(StorageReference ref, Uri uri) {
        return getRequestUri(ref, uri);
    }

    public Uri getUri(StorageReference ref, Uri uri) {
        return getRequestUri(ref, uri);
    }
}
