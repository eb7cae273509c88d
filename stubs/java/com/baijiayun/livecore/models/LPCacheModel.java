package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's wrapper telling a replayed value from a live one (the SDK is not served). */
public class LPCacheModel<T> {
    public final T value;
    public final boolean isFromCache;

    public LPCacheModel(T value, boolean isFromCache) {
        this.value = value;
        this.isFromCache = isFromCache;
    }
}
