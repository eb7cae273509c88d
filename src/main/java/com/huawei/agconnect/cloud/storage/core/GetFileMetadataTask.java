/*
 * Retrieves metadata for a single stored object and delivers it as a FileMetadata through the task
 * source. The constructor rejects the root reference and fixes the request URI,
 * createHttpRequestClient wraps it in an HttpMetadataRequest, and scheduleRun sends it, reads the
 * body and builds the result. An empty or malformed body fails the task, an unsuccessful HTTP call
 * returns false, and the client is disconnected in every case.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.HttpMetadataRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.BaseTaskRunnable;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.json.JSONException;

public class GetFileMetadataTask extends BaseTaskRunnable<FileMetadata> {

    private static final String TAG = "GetFileMetadataTask";

    private HttpRequestBuilder builder;

    public GetFileMetadataTask(StorageReference storageReference, HttpURLConnectionFactory factory,
                               TaskCompletionSource<FileMetadata> taskSource) {
        super(storageReference, factory, taskSource);

        // A reference whose name equals its root's name is treated as the bucket root; the check
        // runs before any request is built, so construction fails at once with
        // IllegalArgumentException.
        if (storageReference.getRoot().getName().equals(storageReference.getName())) {
            throw new IllegalArgumentException("getMetadata() is not supported at the root bucket.");
        }

        this.builder = this.requestBuilder.setUri(referenceConfig
                .getRequestUri(storageReference, storageReference.getStorageUri()))
                .build();
    }

    @Override
    public HttpRequestClient createHttpRequestClient() {
        return new HttpMetadataRequest(factory, builder, null);
    }

    @Override
    public boolean scheduleRun(HttpRequestClient httpRequestClient, ClientCallConfig config) {
        try {
            httpRequestClient.call(config);
            requestId = httpRequestClient.getTraceId();

            if (httpRequestClient.isSuccess()) {
                // complete response
                httpRequestClient.receiveResponse();

                // A successful status with no body counts as an invalid server response, tagged
                // with the trace id just read.
                if (StringUtil.isEmpty(httpRequestClient.getResponseText())) {
                    Log.e(TAG, "empty response.");
                    this.taskSource.setException(
                            StorageException.fromErrorAndRequestId(StorageException.ERROR_SERVER_RSP_INVALID, requestId));
                    return true;
                }
                try {
                    // FileMetadata.Builder parses the JSON text itself, so a malformed body
                    // surfaces here as JSONException and fails the task without a request id.
                    FileMetadata fileMetadata = new FileMetadata.Builder(this.reference, httpRequestClient.getResponseText()).build();
                    if (this.taskSource != null) {
                        httpRequestClient.completeTask(this.taskSource, fileMetadata);
                    }
                    return true;
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse text");

                    this.taskSource.setException(StorageException.fromException(e));
                    return true;
                }
            }

            Log.e(TAG, "request failed. code:" + httpRequestClient.getErrorCode());
            // False is returned only when the HTTP call itself failed; every path that settles the
            // task returns true.
            return false;
        } finally {
            disConnectClient(httpRequestClient);
        }
    }
}
