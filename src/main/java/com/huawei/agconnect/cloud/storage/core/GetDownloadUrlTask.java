/*
 * Fetches a download link for a stored object and delivers it as a Uri through the task source.
 * The constructor fixes a request aimed at the reference's storage URI, createHttpRequestClient
 * wraps it in an HttpGetUrlRequest, and scheduleRun sends it and settles the task. A successful
 * body is read as a JSON array whose last element becomes a token query parameter on the storage
 * URI. An empty or unparsable body fails the task with a StorageException, while a failed HTTP
 * call only returns false, and the client is disconnected on every exit.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.net.Uri;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.HttpGetUrlRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.BaseTaskRunnable;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;
import com.huawei.hmf.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONException;

public class GetDownloadUrlTask extends BaseTaskRunnable<Uri> {

    private static final String TAG = "GetDownloadUrlTask";

    private HttpRequestBuilder builder;

    GetDownloadUrlTask(StorageReference storageReference, HttpURLConnectionFactory httpURLConnectionFactory,
        TaskCompletionSource<Uri> taskCompletionSource) {
        super(storageReference, httpURLConnectionFactory, taskCompletionSource);

        // The request URI is built once here from the reference config, so each client made by
        // createHttpRequestClient reuses the same built request.
        this.builder = this.requestBuilder
            .setUri(referenceConfig.getRequestUri(storageReference, storageReference.getStorageUri()))
            .build();
    }

    @Override
    public HttpRequestClient createHttpRequestClient() {
        return new HttpGetUrlRequest(factory, builder);
    }

    @Override
    public boolean scheduleRun(HttpRequestClient httpRequestClient, ClientCallConfig clientCallConfig) {
        try {
            httpRequestClient.call(clientCallConfig);
            // The trace id is read right after the call so the empty-response error below can
            // carry it as the request id.
            requestId = httpRequestClient.getTraceId();

            if (httpRequestClient.isSuccess()) {
                // complete response
                httpRequestClient.receiveResponse();

                if (StringUtil.isEmpty(httpRequestClient.getResponseText())) {
                    Log.e(TAG, "empty response.");
                    this.taskSource.setException(
                        StorageException.fromErrorAndRequestId(StorageException.ERROR_SERVER_RSP_INVALID, requestId));
                    // True means the request was handled even though the task failed; only an
                    // unsuccessful HTTP call returns false.
                    return true;
                }

                try {
                    Uri downloadUri = parseDownloadUrl(httpRequestClient.getResponseText());
                    if (this.taskSource != null) {
                        httpRequestClient.completeTask(taskSource, downloadUri);
                    }
                    return true;
                } catch (JSONException e) {
                    // cannot convert from text to json format
                    Log.e(TAG, "response error.");

                    this.taskSource.setException(StorageException.fromException(e));
                    return true;
                }
            }

            // error
            Log.e(TAG, "request failed. code:" + httpRequestClient.getErrorCode());
            return false;
        } finally {
            // Runs on every path, including the early returns and any exception thrown by call or
            // receiveResponse.
            disConnectClient(httpRequestClient);
        }
    }

    /**
     * Parses the body as a JSON array and appends its last element as the token parameter; for
     * example a body ["a","b"] on storage URI s yields s?token=b. An empty array yields null,
     * which scheduleRun still passes to completeTask.
     */
    private Uri parseDownloadUrl(String downloadJson) throws JSONException {
        JSONArray jsonArray = new JSONArray(downloadJson);

        Uri downloadUri = null;
        if (jsonArray.length() > 0) {
            Uri.Builder uriBuilder = this.reference.getStorageUri().buildUpon();
            uriBuilder.appendQueryParameter("token", jsonArray.get(jsonArray.length() - 1).toString());
            downloadUri = uriBuilder.build();
        }
        return downloadUri;
    }
}
