/*
 * Provides per-bucket storage entry points. The static getInstance overloads check the
 * AGConnectInstance and the bucket name, then fetch the object from a shared
 * AGCStorageContainerService. That container is looked up once, from the first instance that
 * reaches it, and reused afterwards. Each object holds its bucket name, an optional
 * HttpURLConnectionFactory, and the timeout and retry settings that tasks read from it. References
 * come either from the configured storage endpoint plus a relative path, or from a full http/https
 * URL. Both routes end in the private getStorageReference(instance, uri), which checks that the
 * URI's second path segment names this bucket.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.net.Uri;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.net.ssl.util.UrlStorageUtil;
import com.huawei.agconnect.cloud.storage.internal.common.AGConnectStorageConfig;
import com.huawei.agconnect.cloud.storage.internal.common.detection.PreDetection;
import com.huawei.agconnect.cloud.storage.internal.common.utils.UriPathUtil;

import java.util.List;
import java.util.Locale;

public class AGCStorageManagement implements AGCStorageService {
    /**
     * Fixed English locale for lowercasing bucket names, paths and URLs, so the result does not
     * depend on the device locale (for example the Turkish dotted and dotless i).
     */
    private static final Locale LOCALE_ENGLISH;

    private static final String TAG = "AGCStorageManagement";

    /**
     * Shared across all buckets and instances. It is set by the first getInstance call that
     * reaches it and never replaced, so later calls with another AGConnectInstance still use this
     * container.
     */
    private static AGCStorageContainerService container;

    private AGConnectInstance agcInstance;
    private final String bucketName;
    /**
     * Timeouts are held in milliseconds; the defaults are 120 s for upload, 60 s for download and
     * 20 s for connect/request.
     */
    private long maxUploadTimeout = 120000L;
    private long maxDownloadTimeout = 60000L;
    private long maxRequestTimeout = 20000L;
    private int retryTimes = 3;

    /**
     * May be null; it is handed to every StorageReference this object creates.
     */
    private final HttpURLConnectionFactory factory;
    private static final long MILL_SECONDS = 1000;

    AGCStorageManagement(String bucket, AGConnectInstance instance) {
        this(bucket, instance,null);
    }

    AGCStorageManagement(String bucket, AGConnectInstance instance, HttpURLConnectionFactory factory) {
        this.bucketName = bucket;
        this.agcInstance = instance;
        this.factory = factory;
    }

    public static synchronized AGCStorageManagement getInstance() {
        return getInstance(AGConnectInstance.getInstance());
    }

    /**
     * Reads the default bucket from the option service/cloudstorage/default_storage. A null
     * instance or a missing option fails here, before the container is touched.
     */
    static AGCStorageManagement getInstance(AGConnectInstance instance) {
        PreDetection.checkArgument(instance != null, "Oh, oh, please Call AGConnectInstance.initialize() first.");
        String defaultBucketName = instance.getOptions().getString("service/cloudstorage/default_storage");
        PreDetection.checkArgument(defaultBucketName != null, "Oh, the default storage instance does not exist.");
        return getInstance(instance, defaultBucketName);
    }

    static AGCStorageManagement getInstance(AGConnectInstance instance, HttpURLConnectionFactory factory) {
        PreDetection.checkArgument(instance != null, "Oh, oh, please Call AGConnectInstance.initialize() first.");
        String defaultBucketName = instance.getOptions().getString("service/cloudstorage/default_storage");
        PreDetection.checkArgument(defaultBucketName != null, "Oh, the default storage instance does not exist.");
        return getInstance(instance, defaultBucketName, factory);
    }

    /**
     * The bucket name is lowercased with the English locale before lookup, so "MyBucket" and
     * "mybucket" resolve to the same container entry. It is synchronized, like the other static
     * getInstance methods that assign the container, so the lazy container lookup cannot run twice
     * at once.
     */
    public static synchronized AGCStorageManagement getInstance(AGConnectInstance instance, String bucketName) {
        AGCStorageManagement storageManagement;
        PreDetection.checkArgument(instance != null, "Oh, oh, please Call AGConnectInstance.initialize() first.");
        PreDetection.checkNotNullWithMessage(bucketName, "Oh,oh, the Storage bucket name is null.");
        String lowerCaseBucket = bucketName.toLowerCase(LOCALE_ENGLISH);
        if (container == null) {
            container = instance.getService(AGCStorageContainerService.class);
        }
        storageManagement = (AGCStorageManagement) container.get(lowerCaseBucket,instance);

        return storageManagement;
    }

    /**
     * Unlike the two-argument form, this passes the bucket name to the container with its case
     * unchanged, together with the factory.
     */
    public static synchronized AGCStorageManagement getInstance(AGConnectInstance instance, String bucketName, HttpURLConnectionFactory factory) {
        AGCStorageManagement storageManagement;
        PreDetection.checkArgument(instance != null, "Oh, oh, please Call AGConnectInstance.initialize() first.");
        PreDetection.checkNotNullWithMessage(bucketName, "Oh,oh, the Storage bucket name is null.");
        if (container == null) {
            container = instance.getService(AGCStorageContainerService.class);
        }
        storageManagement = (AGCStorageManagement) container.get(bucketName, instance, factory);
        return storageManagement;
    }

    public static AGCStorageManagement getInstance(HttpURLConnectionFactory factory) {
        return getInstance(AGConnectInstance.getInstance(),factory);
    }

    public static AGCStorageManagement getInstance(String bucketName) {
        return getInstance(AGConnectInstance.getInstance(), bucketName);
    }

    public static AGCStorageManagement getInstance(String bucketName, HttpURLConnectionFactory factory) {
        return getInstance(AGConnectInstance.getInstance(), bucketName,factory);
    }

    /**
     * Shared end point of both reference routes. The URI path must look like /v0/{bucket}/..., and
     * segment 1 must equal this bucket, ignoring case. A path with a single segment yields null
     * for the bucket and fails the check.
     */
    private StorageReference getStorageReference(AGConnectInstance instance, Uri uri) {
        PreDetection.checkNotNullWithMessage(uri, "uri must not be null.");
        PreDetection.checkNotNullWithMessage(instance, "instance must not be null.");
        List<String> pathSegments = uri.getPathSegments();
        PreDetection.checkCollectionNotEmpty(pathSegments, "Storage uri path must not be empty.");
        String bucketInUri = pathSegments.size() > 1 ? uri.getPathSegments().get(1) : null;
        PreDetection.checkArgument(bucketName.equalsIgnoreCase(bucketInUri),"The bucket in the URI does not match the bucket in the instance.The Scheme like this: https://{Authority}/v0/{bucket_name}/{object_name}.");

        if (factory != null) {
            return new StorageReference(instance, this, uri, factory);
        } else {
            return new StorageReference(instance, this, uri, null);
        }
    }

    AGConnectInstance getAgcInstance() {
        return agcInstance;
    }

    /**
     * The area is the route policy name from the instance options.
     */
    public String getArea() {
        return getAgcInstance().getOptions().getRoutePolicy().getRouteName();
    }

    public String getBucketName() {
        return bucketName;
    }

    public long getMaxDownloadTimeout() {
        return this.maxDownloadTimeout;
    }

    public long getMaxRequestTimeout() {
        return this.maxRequestTimeout;
    }

    public long getMaxUploadTimeout() {
        return this.maxUploadTimeout;
    }

    public StorageReference getReferenceFromUrl(AGConnectInstance instance, String incomingUrl) {
        PreDetection.checkStringNotEmpty(incomingUrl, "The location must not be null or empty");
        PreDetection.checkNotNullWithMessage(instance, "instance must not be null.");
        String incomingUrlLower = incomingUrl.toLowerCase(LOCALE_ENGLISH);
        Uri uri = Uri.parse(incomingUrlLower);
        if (incomingUrlLower.startsWith("https://") || incomingUrlLower.startsWith("http://")) {
            List<String> pathSegments = uri.getPathSegments();
            PreDetection.checkCollectionNotEmpty(pathSegments, "Storage uri path must not be empty.");
            int pathSize = pathSegments.size();
            String scheme = null;
            String bucketInUri = null;
            if (pathSize > 1) {
                scheme = pathSegments.get(0);
                bucketInUri = pathSegments.get(1);
            }
            PreDetection.checkArgument(UrlStorageUtil.getInstance().matchesArea(instance, incomingUrl),"The area and url does not match");
            PreDetection.checkArgument(bucketName.equalsIgnoreCase(bucketInUri),"The bucket in the URI does not match the bucket in the instance.The Scheme like this: https://{Authority}/v0/{bucket_name}/{object_name}.");
            PreDetection.checkArgument("v0".equalsIgnoreCase(scheme),"The bucket in the URI does not match the bucket in the instance.The Scheme like this: https://{Authority}/v0/{bucket_name}/{object_name}.");

            int idx = -1;
            if (!TextUtils.isEmpty(incomingUrl)) {
                idx = incomingUrlLower.indexOf("/" + scheme + "/" + bucketInUri);
                idx = idx == -1 ? -1 : idx + scheme.length() + 2;
            }
            PreDetection.checkArgument(idx != -1,"The bucket in the URI does not match the bucket in the instance.The Scheme like this: https://{Authority}/v0/{bucket_name}/{object_name}.");
            // Skipping the bucket name and its trailing slash (16 + 8 + 1 = 25 in the example)
            // leaves "a/b.txt". The index found in the lowercased copy is applied to the original
            // string, so the object path keeps its case before it passes through
            // UriPathUtil.encodePath and decodeSlashes.
            String encodedObjectPath = UriPathUtil
                    .encodePath(incomingUrl.substring(idx + (TextUtils.isEmpty(bucketInUri) ? 0 : bucketInUri.length()) + 1));
            String objectPath = UriPathUtil.decodeSlashes(encodedObjectPath);

            // Rebuilds the URI from the parsed scheme and authority, appending the v0 segment, the
            // bucket and the processed object path as already-encoded segments.
            return getStorageReference(instance, new Uri.Builder().scheme(uri.getScheme())
                    .encodedAuthority(uri.getAuthority()).appendEncodedPath(scheme)
                    .appendEncodedPath(bucketInUri).appendEncodedPath(objectPath).build());
        } else {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public StorageReference getStorageReference() {
        PreDetection.checkStringNotEmpty(bucketName, "Storage bucket name must not be null or empty.");
        AGConnectStorageConfig agConnectStorageConfig = new AGConnectStorageConfig(getAgcInstance());
        String endpointUrl = agConnectStorageConfig.getStorageUrl();
        PreDetection.checkStringNotEmpty(endpointUrl, "Storage url must not be null or empty.");
        StringBuilder sb = new StringBuilder(endpointUrl);
        if (!endpointUrl.endsWith("/")) {
            sb.append("/");
        }
        sb.append("v0/").append(bucketName).append("/");
        Uri uri = Uri.parse(sb.toString());
        return getStorageReference(getAgcInstance(), uri);
    }

    /**
     * Accepts only a relative path of at most 1024 characters. The check against full URLs ignores
     * case, and the path is resolved as a child of the bucket root.
     */
    public StorageReference getStorageReference(String targetPath) {
        PreDetection.checkStringNotEmpty(targetPath, "Path parameter must not be null or empty.");
        String pathCheck = targetPath.toLowerCase(LOCALE_ENGLISH);
        PreDetection.checkArgument(!pathCheck.startsWith("https://") && !pathCheck.startsWith("grs://") && !pathCheck.startsWith("http://"), "Path should not be a full URL.");
        PreDetection.checkArgument(!(targetPath.length() > 1024), "Path length should not exceed 1024.");
        return getStorageReference().child(targetPath);
    }

    /**
     * The timeout setters take seconds and store milliseconds: setMaxDownloadTimeout(30) stores
     * 30000.
     */
    public void setMaxDownloadTimeout(long value) {
        this.maxDownloadTimeout = value * MILL_SECONDS;
    }

    public void setMaxRequestTimeout(long value) {
        this.maxRequestTimeout = value * MILL_SECONDS;
    }

    public void setMaxUploadTimeout(long value) {
        this.maxUploadTimeout = value * MILL_SECONDS;
    }

    /**
     * Stored as given; each download task reads it when it is constructed.
     */
    public void setRetryTimes(int value) {
        this.retryTimes = value;
    }

    static {
        LOCALE_ENGLISH = Locale.ENGLISH;
    }
}
