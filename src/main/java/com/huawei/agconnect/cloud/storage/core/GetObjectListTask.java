/*
 * Lists objects under a reference's path, one page at a time, and delivers them as a ListResult.
 * The constructor points the request at a bucket-level URI and stores the paging marker and page
 * size. scheduleRun adds prefix, delimiter, marker and max-keys parameters, sends the request and
 * parses the body. The parsed page and the client's error code are kept in fields after each run.
 * An empty or malformed body fails the task, an HTTP failure returns false, and a non-null client
 * is disconnected on every exit.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.net.Uri;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.HttpListRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.BaseTaskRunnable;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;
import com.huawei.agconnect.cloud.storage.internal.common.utils.UriPathUtil;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;

import org.json.JSONException;

public class GetObjectListTask extends BaseTaskRunnable<ListResult> {

    private static final String TAG = "GetObjectListTask";

    private HttpRequestBuilder builder;

    /**
     * Last parsed page, set only when parsing succeeds.
     */
    private ListResult result;

    /**
     * Read from the client after every call, whether or not it succeeded, and used in the failure
     * log.
     */
    private int errorCode;

    /**
     * Paging position sent with the request; null is sent as an empty string.
     */
    private String marker;

    private String maxRecords;

    public GetObjectListTask(StorageReference storageReference, HttpURLConnectionFactory factory,
                             TaskCompletionSource<ListResult> taskSource, String marker, String maxRecords) {
        super(storageReference, factory, taskSource);

        this.builder = this.requestBuilder
                .setUri(getListUri(referenceConfig.getRequestUri(storageReference, storageReference.getStorageUri())))
                .build();

        this.marker = marker;
        this.maxRecords = maxRecords;
    }

    /**
     * Keeps only the scheme, authority and first two path segments, so a request URI with path
     * /p1/p2/dir/file becomes /p1/p2 and the object path travels in the prefix parameter instead.
     * A URI with fewer than two segments makes get throw IndexOutOfBoundsException.
     */
    private Uri getListUri(Uri storageUri) {
        List<String> pathSegments = storageUri.getPathSegments();

        return new Uri.Builder()
                .scheme(storageUri.getScheme())
                .encodedAuthority(storageUri.getAuthority())
                .appendEncodedPath(pathSegments.get(0))
                .appendEncodedPath(pathSegments.get(1))
                .build();
    }

    @Override
    public HttpRequestClient createHttpRequestClient() {
        return new HttpListRequest(factory, builder);
    }

    @Override
    public boolean scheduleRun(HttpRequestClient httpRequestClient, ClientCallConfig config) {
        try {
            // Parameters must be added before call, which issues the request; the encoded
            // reference path is the prefix and a slash is the delimiter.
            httpRequestClient.addRequestParams("prefix", UriPathUtil.encodePath(reference.getPath()));
            httpRequestClient.addRequestParams("delimiter", "/");
            httpRequestClient.addRequestParams("marker", this.marker == null ? "" : this.marker);
            httpRequestClient.addRequestParams("max-keys", String.valueOf(this.maxRecords));
            // issue request
            httpRequestClient.call(config);
            requestId = httpRequestClient.getTraceId();
            errorCode = httpRequestClient.getErrorCode();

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
                    // ListResult.Builder parses the JSON text, so a malformed body surfaces as
                    // JSONException and fails the task without a request id.
                    result = new ListResult.Builder(this.reference, httpRequestClient.getResponseText()).build();
                    if (this.taskSource != null) {
                        httpRequestClient.completeTask(this.taskSource, result);
                    }
                    return true;
                } catch (JSONException e) {
                    Log.e(TAG, "failed to parse text");

                    this.taskSource.setException(StorageException.fromException(e));
                    return true;
                }
            }

            Log.e(TAG, "request failed. code:" + errorCode);
            return false;
        } finally {
            // Disconnects directly instead of through disConnectClient, skipping a null client, on
            // every exit including exceptions from call.
            if (httpRequestClient != null) {
                httpRequestClient.disconnect();
            }
        }
    }
}
