/*
 * Holds the settings for one CloudDBZone, namely name, sync mode, access mode, persistence,
 * capacity and encryption keys, validating them as they are set. The public constructor checks all
 * three arguments and fills defaults; the private one maps integer codes through the enums'
 * valueOf and leaves the other fields at Java defaults. generateCloudDBZoneConfig hands this
 * object to native code and keeps the returned handle until destroy releases it.
 */
package com.huawei.agconnect.cloud.database;

import android.util.Log;

import java.util.regex.Pattern;

public class CloudDBZoneConfig {
    /**
     * Smallest accepted capacity: 1048576 bytes, that is 1024 × 1024.
     */
    private static final long CLOUDDBZONE_SIZE_MIN = 1048576L;

    /**
     * Default capacity of 104857600 bytes (100 × 1048576), used at construction and when
     * setCapacity gets an out-of-range value.
     */
    private static final long CLOUDDBZONE_SIZE_DEFAULT = 104857600L;

    /**
     * Capacity meaning no limit; setCapacity accepts it although it is below the minimum.
     */
    private static final long CLOUDDBZONE_SIZE_UNLIMITED = -1L;

    /**
     * nativeHandle value meaning no native config currently exists.
     */
    private static final long INVALID_ADDRESS = 0L;

    private static final String TAG = "CloudDBZoneConfig";

    private static final String EMPTY_STRING = "";

    private static final int KEY_MAX_LENGTH = 128;

    private static final int CLOUDDBZONE_NAME_MAX_LENGTH = 20;

    /**
     * A name must start with a letter and contain only letters and digits: one leading letter plus
     * up to 19 more, 20 characters in total.
     */
    private static final Pattern NATURAL_STORE_NAME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9]{0," + (CLOUDDBZONE_NAME_MAX_LENGTH - 1) + "}$");

    /**
     * Handle returned by nativeCreateNSConfig; non-zero only between generateCloudDBZoneConfig and
     * destroy.
     */
    private long nativeHandle = INVALID_ADDRESS;
    private String cloudDBZoneName;
    private CloudDBZoneSyncProperty syncProperty;
    private CloudDBZoneAccessProperty accessProperty;
    private boolean isPersistenceEnabled;
    private long nsCapacity;
    /**
     * Both keys default to "" and are replaced only together, by setEncryptedKey.
     */
    private String dbEncryptedKey;
    private String dbEncryptedReKey;
    private boolean isEncrypted;

    public CloudDBZoneConfig(String cloudDBZoneName, CloudDBZoneSyncProperty syncProperty
            , CloudDBZoneAccessProperty accessProperty) {
        Utils.checkNotNull(cloudDBZoneName, "The name of CloudDBZone must not be null.");
        Utils.checkNotNull(syncProperty, "CloudDBZoneSyncProperty must not be null.");
        Utils.checkNotNull(accessProperty, "CloudDBZoneAccessProperty must not be null.");
        checkInput(cloudDBZoneName);
        this.cloudDBZoneName = cloudDBZoneName;
        this.syncProperty = syncProperty;
        this.accessProperty = accessProperty;
        isPersistenceEnabled = true;
        dbEncryptedKey = EMPTY_STRING;
        dbEncryptedReKey = EMPTY_STRING;
        isEncrypted = false;
        nsCapacity = CLOUDDBZONE_SIZE_DEFAULT;
    }

    /**
     * Rejects empty names and names over 20 characters, then applies the pattern; for example
     * "Zone1" passes, while "1Zone" and "my_zone" throw IllegalArgumentException.
     */
    private void checkInput(String cloudDBZoneName) {
        if (Utils.isEmpty(cloudDBZoneName)
                || cloudDBZoneName.length() > CLOUDDBZONE_NAME_MAX_LENGTH
                || !isCloudDBZoneNameValid(cloudDBZoneName)) {
            throw new IllegalArgumentException("CloudDBZone name is invalid.");
        }
    }

    private native long nativeCreateNSConfig(CloudDBZoneConfig config);

    private native void nativeDestroy(long ptr);

    private boolean isCloudDBZoneNameValid(String cloudDBZoneName) {
        return NATURAL_STORE_NAME.matcher(cloudDBZoneName).matches();
    }

    /**
     * Frees the native config if one exists and resets the handle, so a second call frees nothing.
     */
    void destroy() {
        if (nativeHandle != INVALID_ADDRESS) {
            nativeDestroy(nativeHandle);
        }
        nativeHandle = INVALID_ADDRESS;
    }

    /**
     * A repeated call overwrites the stored handle, and destroy then frees only the latest one.
     */
    long generateCloudDBZoneConfig() {
        nativeHandle = nativeCreateNSConfig(this);
        return nativeHandle;
    }

    public CloudDBZoneAccessProperty getAccessProperty() {
        return accessProperty;
    }

    int getAccessPropertyValue() {
        return accessProperty.getValue();
    }

    public long getCapacity() {
        return nsCapacity;
    }

    public String getCloudDBZoneName() {
        return cloudDBZoneName;
    }

    public boolean getPersistenceEnabled() {
        return isPersistenceEnabled;
    }

    public CloudDBZoneSyncProperty getSyncProperty() {
        return syncProperty;
    }

    int getSyncPropertyValue() {
        return syncProperty.getValue();
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * Throws when persistence is off. Values below 1048576 other than -1 fall back to the default
     * with a warning: 500000 becomes 104857600, while -1 and 2097152 are kept. Disabling
     * persistence later leaves the stored capacity unchanged.
     */
    public void setCapacity(long capacity) {
        if (!isPersistenceEnabled) {
            throw new IllegalArgumentException("Not support setCapacity with persistence disabled.");
        }
        if (capacity < CLOUDDBZONE_SIZE_MIN && capacity != CLOUDDBZONE_SIZE_UNLIMITED) {
            Log.w(TAG, "setCapacity: Capacity out of range.");
            nsCapacity = CLOUDDBZONE_SIZE_DEFAULT;
        } else {
            nsCapacity = capacity;
        }
    }

    /**
     * An empty key turns encryption off, allowed only when rekey is empty too, and leaves the
     * stored keys as they were. A non-empty key with a null rekey stores rekey as ""; either one
     * longer than 128 characters throws. Example: ("k", null) stores "k" and "" and sets
     * isEncrypted.
     */
    public void setEncryptedKey(String key, String rekey) {
        if (Utils.isEmpty(key)) {
            if (!Utils.isEmpty(rekey)) {
                throw new IllegalArgumentException("Invalid parameters: key is null, but rekey is not null.");
            }
            isEncrypted = false;
            return;
        }
        if (rekey == null) {
            rekey = EMPTY_STRING;
        }
        if (key.length() > KEY_MAX_LENGTH || rekey.length() > KEY_MAX_LENGTH) {
            throw new IllegalArgumentException("Invalid parameters: length of key or rekey exceeds range of 128.");
        }
        dbEncryptedKey = key;
        dbEncryptedReKey = rekey;
        isEncrypted = true;
    }

    public void setPersistenceEnabled(boolean isPersistenceEnabled) {
        this.isPersistenceEnabled = isPersistenceEnabled;
    }

    private CloudDBZoneConfig(String cloudDBZoneName, int syncPropertyValue, int accessPropertyValue) {
        this.cloudDBZoneName = cloudDBZoneName;
        this.syncProperty = CloudDBZoneSyncProperty.valueOf(syncPropertyValue);
        this.accessProperty = CloudDBZoneAccessProperty.valueOf(accessPropertyValue);
    }

    public enum CloudDBZoneSyncProperty {
        CLOUDDBZONE_LOCAL_ONLY(1),

        CLOUDDBZONE_CLOUD_CACHE(2);

        private final int value;

        CloudDBZoneSyncProperty(int v) {
            this.value = v;
        }

        int getValue() {
            return value;
        }

        /**
         * Maps integer codes back to constants; an unknown code gives null instead of throwing.
         */
        static CloudDBZoneSyncProperty valueOf(int value) {
            switch (value) {
                case 1:
                    return CLOUDDBZONE_LOCAL_ONLY;
                case 2:
                    return CLOUDDBZONE_CLOUD_CACHE;
                default:
                    return null;
            }
        }
    }

    public enum CloudDBZoneAccessProperty {
        CLOUDDBZONE_PUBLIC(1);

        private final int value;

        CloudDBZoneAccessProperty(int v) {
            this.value = v;
        }

        int getValue() {
            return value;
        }

        static CloudDBZoneAccessProperty valueOf(int value) {
            switch (value) {
                case 1:
                    return CLOUDDBZONE_PUBLIC;
                default:
                    return null;
            }
        }
    }
}
