/*
 * Sends a metadata update for a storage reference, then completes the task source with the
 * metadata the server returns. createHttpRequestClient builds an HttpMetadataRequest from the
 * metadata given to the constructor. scheduleRun performs the call, parses the response text into
 * FileMetadata and always disconnects the client.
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

/**
 * Update FileMetadata task
 */
public class UpdateFileMetadataTask extends BaseTaskRunnable<FileMetadata> {

    private static final String TAG = "UpdateFileMetadataTask";
    private HttpRequestBuilder builder;
    /**
     * The metadata sent in the request; metadata below holds the parsed server reply.
     */
    private FileMetadata srcMetadata;
    private FileMetadata metadata;

    public UpdateFileMetadataTask(StorageReference reference, HttpURLConnectionFactory factory,
                                  FileMetadata metadata, TaskCompletionSource<FileMetadata> taskSource) {
        super(reference, factory, taskSource);
        this.builder = this.requestBuilder
                .setUri(this.referenceConfig.buildUri(reference, reference.getStorageUri()))
                .build();
        this.srcMetadata = metadata;
    }

    @Override
    public HttpRequestClient createHttpRequestClient() {
        return new HttpMetadataRequest(factory, builder, srcMetadata);
    }

    @Override
    public boolean scheduleRun(HttpRequestClient client, ClientCallConfig config) {
        try {
            client.call(config);
            requestId = client.getTraceId();

            if (!client.isSuccess()) {
                Log.e(TAG, "request failed. code:" + client.getErrorCode());
                // An HTTP failure sets no exception here; handling is left to the caller of
                // scheduleRun.
                return false;
            }

            client.receiveResponse();
            if (StringUtil.isEmpty(client.getResponseText())) {
                Log.e(TAG, "empty response.");
                // An empty body is reported as error 11013. Returning true signals that the task
                // source has been settled.
                this.taskSource.setException(
                    StorageException.fromErrorAndRequestId(11013, requestId));
                return true;
            }

            try {
                // Builds the result from the response JSON, bound to this reference.
                metadata = new FileMetadata.Builder(reference, client.getResponseText()).build();
                if (taskSource != null) {
                    client.completeTask(taskSource, metadata);
                }
                return true;
            } catch (JSONException e) {
                Log.e(TAG, "failed to parse text");
                // A malformed reply fails the task with the JSONException instead of throwing.
                this.taskSource.setException(StorageException.fromException(e));
                return true;
            }
        } finally {
            // Runs on every path, including an IOException from the call.
            this.disConnectClient(client);
        }
    }
}
