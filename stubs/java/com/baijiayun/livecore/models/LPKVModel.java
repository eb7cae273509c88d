package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's broadcast key/value (the SDK is not served). */
public class LPKVModel {
    public String key;
    public Object value;

    public LPKVModel() {
    }

    public LPKVModel(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
