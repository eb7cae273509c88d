// Stand-in for the cloud storage SDK (outside code, not served): the reference to an object or folder that a
// caller holds (https://{authority}/v0/{bucket}/{object path}); it starts the SDK's transfer and request tasks.
package com.huawei.agconnect.cloud.storage.core;

import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.executors.StorageTaskExecutors;
import com.huawei.agconnect.cloud.storage.internal.common.utils.UriPathUtil;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class StorageReference {
    private final AGConnectInstance instance;
    private final AGCStorageManagement storage;
    private final Uri storageUri;
    private final HttpURLConnectionFactory factory;

    public StorageReference(AGConnectInstance instance, AGCStorageManagement storage, Uri storageUri,
            HttpURLConnectionFactory factory) {
        this.instance = instance;
        this.storage = storage;
        this.storageUri = storageUri;
        this.factory = factory;
    }

    public AGConnectInstance getAGConnectInstance() {
        return instance;
    }

    public AGCStorageManagement getStorage() {
        return storage;
    }

    public Uri getStorageUri() {
        return storageUri;
    }

    /** The object path inside the bucket ("photos/a.jpg"; "" at the root). */
    public String getPath() {
        List<String> segments = storageUri.getPathSegments();
        return segments.size() <= 2 ? "" : android.text.TextUtils.join("/", segments.subList(2, segments.size()))
                + (storageUri.getPath().endsWith("/") ? "/" : "");
    }

    /** The last part of the path ("a.jpg"; "" at the root). */
    public String getName() {
        List<String> segments = storageUri.getPathSegments();
        return segments.size() <= 2 ? "" : segments.get(segments.size() - 1);
    }

    public StorageReference getRoot() {
        List<String> segments = storageUri.getPathSegments();
        Uri root = new Uri.Builder().scheme(storageUri.getScheme()).encodedAuthority(storageUri.getEncodedAuthority())
                .appendEncodedPath(segments.get(0)).appendEncodedPath(segments.get(1)).build();
        return new StorageReference(instance, storage, root, factory);
    }

    public StorageReference child(String path) {
        String current = getPath();
        String joined = current.isEmpty() || current.endsWith("/") ? current + path : current + "/" + path;
        Uri root = getRoot().getStorageUri();
        Uri uri = root.buildUpon().appendEncodedPath(UriPathUtil.encodePath(joined)).build();
        return new StorageReference(instance, storage, uri, factory);
    }

    public UploadTask putFile(File file) {
        return putFile(file, null, null);
    }

    /** Uploads a file; with metadata carrying a SHA-256 the upload is resumable from the given offset. */
    public UploadTask putFile(File file, FileMetadata metadata, Long offset) {
        UploadTask task = new UploadTask(this, factory, metadata, Uri.fromFile(file), offset);
        task.start();
        return task;
    }

    public UploadTask putBytes(byte[] bytes, FileMetadata metadata) {
        UploadTask task = new UploadTask(this, factory, metadata, bytes, null);
        task.start();
        return task;
    }

    public DownloadTask getFile(File file) {
        return getFile(file, null);
    }

    /** Downloads into the file, continuing after the bytes it already holds when an offset is given. */
    public DownloadTask getFile(File file, Long offset) {
        try {
            DownloadTask task = new DownloadTask(this, factory, Uri.fromFile(file), offset, null);
            task.start();
            return task;
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write " + file, e);
        }
    }

    /** Streams the object to the handler on a download thread. */
    public StreamDownloadTask getStream(StreamDownloadTask.StreamHandler handler) {
        StreamDownloadTask task = new StreamDownloadTask(this, factory, 0L, (String) null).setStreamHandler(handler);
        task.start();
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        StorageTaskExecutors.getInstance().executeRemoteCall(new GetDownloadUrlTask(this, factory, source));
        return source.getTask();
    }

    public Task<FileMetadata> getFileMetadata() {
        TaskCompletionSource<FileMetadata> source = new TaskCompletionSource<>();
        StorageTaskExecutors.getInstance().executeRemoteCall(new GetFileMetadataTask(this, factory, source));
        return source.getTask();
    }

    public Task<FileMetadata> updateFileMetadata(FileMetadata metadata) {
        TaskCompletionSource<FileMetadata> source = new TaskCompletionSource<>();
        StorageTaskExecutors.getInstance().executeRemoteCall(new UpdateFileMetadataTask(this, factory, metadata, source));
        return source.getTask();
    }

    /** Lists this folder's objects and sub-folders, at most max per page, from the marker of the previous page. */
    public Task<ListResult> list(int max, String marker) {
        TaskCompletionSource<ListResult> source = new TaskCompletionSource<>();
        StorageTaskExecutors.getInstance().executeRemoteCall(
                new GetObjectListTask(this, factory, source, marker, String.valueOf(max)));
        return source.getTask();
    }

    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        StorageTaskExecutors.getInstance().executeRemoteCall(new DeleteFileTask(this, factory, source));
        return source.getTask();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && storageUri.equals(((StorageReference) other).storageUri);
    }

    @Override
    public int hashCode() {
        return storageUri.hashCode();
    }

    @Override
    public String toString() {
        return storageUri.toString();
    }
}
