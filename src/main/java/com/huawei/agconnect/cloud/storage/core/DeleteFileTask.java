/*
 * Deletes one stored object as a task. The constructor fixes the request URI from
 * ReferenceConfig's cached URI for the reference. createHttpRequestClient wraps that URI in an
 * HttpDeleteRequest, and scheduleRun performs a single call with the given ClientCallConfig.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.HttpDeleteRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.config.ReferenceConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.basetask.BaseTaskRunnable;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class DeleteFileTask extends BaseTaskRunnable<Void>{
    private static final String TAG = "DeleteFileTask";
    private HttpRequestBuilder builder;

    public DeleteFileTask(StorageReference reference, HttpURLConnectionFactory factory, TaskCompletionSource<Void> completionSource) {
        super(reference, factory, completionSource);
        // Built once, so every client made by createHttpRequestClient reuses the same target URI
        // and the settings of the inherited requestBuilder.
        builder = requestBuilder.setUri(ReferenceConfig.getInstance().cacheUri(reference, reference.getStorageUri())).build();
    }


    @Override
    public HttpRequestClient createHttpRequestClient() {
        return new HttpDeleteRequest(factory, builder);
    }

    /**
     * Returns true only after a successful call has completed the task source with a null result;
     * a failed response is logged and returns false. The trace id is kept in both cases, and the
     * finally block disconnects the client even when call throws.
     */
    @Override
    public boolean scheduleRun(HttpRequestClient requestClient, ClientCallConfig clientCallConfig) {
        try {
            requestClient.call(clientCallConfig);
            requestId = requestClient.getTraceId();
            if (requestClient.isSuccess()) {
                requestClient.completeTask(taskSource, null);
                return true;
            } else {
                Log.e(TAG, "request failed. code:" + requestClient.getErrorCode());
            }
        } finally {
            disConnectClient(requestClient);
        }
        return false;
    }


}
