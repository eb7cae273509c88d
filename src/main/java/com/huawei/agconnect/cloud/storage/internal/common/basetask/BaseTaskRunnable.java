package com.huawei.agconnect.cloud.storage.internal.common.basetask;

import android.content.Context;

import com.huawei.agconnect.cloud.storage.core.StorageException;
import com.huawei.agconnect.cloud.storage.core.StorageReference;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.config.ReferenceConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.hmf.tasks.TaskCompletionSource;

/**
 * common BaseTaskRunnable
 *
 * @param <TResult>The Result.
 */
public abstract class BaseTaskRunnable<TResult> implements Runnable {
    /**
     * entity for building HttpRequest
     */
    protected HttpRequestBuilder.Builder requestBuilder;

    /**
     * entity for building HttpURLConnection
     */
    protected HttpURLConnectionFactory factory;

    /**
     * storage reference
     */
    protected StorageReference reference;

    /**
     * entity for building TaskCompletionSource
     */
    protected TaskCompletionSource<TResult> taskSource;

    /**
     * entity for referenceConfig
     */
    protected ReferenceConfig referenceConfig;

    /**
     * request id
     */
    protected String requestId;

    /**
     * number of retries
     */
    protected int retryTimes;

    /**
     * BaseTaskRunnable constructor
     *
     * @param reference the file reference
     * @param factory the HttpURLConnection factory
     * @param taskSource the source for the taskCompletionSource
     */
    public BaseTaskRunnable(StorageReference reference,
        HttpURLConnectionFactory factory, TaskCompletionSource<TResult> taskSource) {
        // Fails at construction if the instance has no Context, which the request builder needs.
        final Context context = reference.getAGConnectInstance().getContext();
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.reference = reference;
        this.factory = factory;
        this.taskSource = taskSource;
        this.referenceConfig = ReferenceConfig.getInstance();
        // Connect and read timeouts come from the storage settings and are narrowed to int by the
        // casts.
        this.requestBuilder = new HttpRequestBuilder.Builder(context)
            .setConnectTimeout((int)reference.getStorage().getMaxRequestTimeout())
            .setReadTimeout((int)reference.getStorage().getMaxDownloadTimeout()).setKeepAlive(true);
        this.retryTimes = reference.getStorage().getRetryTimes();
    }

    /**
     * create HttpClient for the operation
     *
     * @return HttpRequestClient
     */
    public abstract HttpRequestClient createHttpRequestClient();

    /**
     * disconnect canceled or complete task
     *
     * @param httpRequestClient the httpClient entity
     */
    public void disConnectClient(HttpRequestClient httpRequestClient) {
        // Accepts null, so it can be called when no client was made.
        if (httpRequestClient != null) {
            httpRequestClient.disconnect();
        }
    }

    @Override
    public void run() {
        // One client is reused for every attempt; clientCallConfig.index counts the attempts that
        // remain.
        ClientCallConfig clientCallConfig = new ClientCallConfig(reference, retryTimes);
        HttpRequestClient httpRequestClient = createHttpRequestClient();
        while (!scheduleRun(httpRequestClient, clientCallConfig)) {
            int errorCode = httpRequestClient.getErrorCode();
            int statusCode = httpRequestClient.getStatusCode();
            // error 131017 and HTTP 429 fail at once, other errors are retried while retries remain
            if (errorCode != 131017 && statusCode != 429) {
                // Above 1, index is decremented and the run repeats; at 1 or below, the error is
                // reported. Starting from 3: fail, 2, fail, 1, fail and report, for three attempts
                // in all.
                int totalTime = clientCallConfig.index;
                if (totalTime > 1) {
                    clientCallConfig.index = --totalTime;
                    if (totalTime <= 0) {
                        return;
                    }
                    continue;
                }
            }
            // Reached for a code that is not retried, or when retries are used up. The status
            // code, error code and requestId go into the StorageException.
            taskSource.setException(StorageException
                .fromHttpCodeAndRequestId(httpRequestClient.getStatusCode(), errorCode, requestId));
            break;
        }
    }

    /**
     * surface method for sub thread to do something
     *
     * @param httpRequestClient the httpClient entity
     * @param clientCallConfig the Config of Client
     * @return true if the run finished, false if it failed
     */
    public abstract boolean scheduleRun(HttpRequestClient httpRequestClient, ClientCallConfig clientCallConfig);
}
