// Stand-in for the cloud storage SDK (outside code, not served): an object's metadata, set by a caller or read from the
// server's JSON (name, size, sha256, contentType, cacheControl, contentDisposition, contentEncoding,
// contentLanguage, ctime, mtime, customMetadata).
package com.huawei.agconnect.cloud.storage.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileMetadata {
    private StorageReference storageReference;
    private String name;
    private long size;
    private String sha256Hash;
    private String contentType;
    private String cacheControl;
    private String contentDisposition;
    private String contentEncoding;
    private String contentLanguage;
    private long creationTime;
    private long updateTime;
    private Map<String, String> customMetadata = new HashMap<>();

    public static class Builder {
        private final FileMetadata metadata = new FileMetadata();

        public Builder(StorageReference reference, String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            metadata.storageReference = reference;
            metadata.name = object.optString("name", reference.getPath());
            metadata.size = object.optLong("size");
            metadata.sha256Hash = object.optString("sha256", null);
            metadata.contentType = object.optString("contentType", null);
            metadata.cacheControl = object.optString("cacheControl", null);
            metadata.contentDisposition = object.optString("contentDisposition", null);
            metadata.contentEncoding = object.optString("contentEncoding", null);
            metadata.contentLanguage = object.optString("contentLanguage", null);
            metadata.creationTime = object.optLong("ctime");
            metadata.updateTime = object.optLong("mtime");
            JSONObject custom = object.optJSONObject("customMetadata");
            if (custom != null) {
                for (Iterator<String> keys = custom.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    metadata.customMetadata.put(key, custom.getString(key));
                }
            }
        }

        public FileMetadata build() {
            return metadata;
        }
    }

    public StorageReference getStorageReference() {
        return storageReference;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSHA256Hash() {
        return sha256Hash;
    }

    public void setSHA256Hash(String sha256Hash) {
        this.sha256Hash = sha256Hash;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCacheControl() {
        return cacheControl;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public String getContentEncoding() {
        return contentEncoding;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public String getContentLanguage() {
        return contentLanguage;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public Map<String, String> getCustomMetadata() {
        return customMetadata;
    }

    public void setCustomMetadata(Map<String, String> customMetadata) {
        this.customMetadata = customMetadata;
    }
}
