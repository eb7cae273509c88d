/*
 * Downloads one stored object into a local file, with support for resuming. The constructor checks
 * that the target file agrees with the resume offset. run then loops over attempts, each sending
 * an HttpDownloadRequest that starts at the current offset, so bytes already written are not
 * requested again. The offset, fileSize and last ETag are shared between attempts: a changed ETag
 * restarts the download from zero through schedule, and writeToFile advances the offset as data
 * lands. DownloadResult snapshots report the offset and fileSize.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.HttpDownloadRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.executors.StorageTaskExecutors;
import com.huawei.agconnect.cloud.storage.internal.common.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadTask extends StorageTask<DownloadTask.DownloadResult> {
    private static final String TAG = "DownloadTask";

    private File outputFile;
    /**
     * Bytes already in the output file; also the start position of the next request.
     */
    private long offset;
    /**
     * Stays -1 until parseFileSize reads a total from a response.
     */
    private long fileSize;
    private Context mContext;
    private String token;
    /**
     * ETag from the last successful response, compared with the next one to detect a changed
     * object.
     */
    private String mETagCheck = null;
    private HttpURLConnectionFactory factory;
    private String requestId;

    private HttpRequestBuilder builder;

    DownloadTask(StorageReference reference, HttpURLConnectionFactory factory, Uri targetFileUri,
                 Long resumeOffset, String token) throws IOException {
        mContext = reference.getAGConnectInstance().getContext();
        if (mContext == null) {
            throw new IllegalArgumentException("context == null");
        }

        this.reference = reference;
        this.factory = factory;
        this.fileSize = -1;
        // A null or negative resume offset is treated as a fresh download from zero.
        if (resumeOffset != null && resumeOffset >= 0) {
            this.offset = resumeOffset;
        } else {
            this.offset = 0;
        }

        this.token = token;
        builder = new HttpRequestBuilder.Builder(mContext)
                .setConnectTimeout((int) reference.getStorage().getMaxRequestTimeout())
                .setReadTimeout((int) reference.getStorage().getMaxDownloadTimeout())
                .setKeepAlive(true)
                .setUri(referenceConfig.cacheUri(reference, reference.getStorageUri())).build();
        retryTimes = reference.getStorage().getRetryTimes();
        outputFile = new File(targetFileUri.getPath());
        // There are three cases. A missing file with offset 0 is created, and a missing file with
        // an offset above 0 is an error. An existing file must be exactly offset bytes long, so
        // resuming at 500 needs a 500-byte file.
        if (!outputFile.exists()) {
            if (offset > 0) {
                Log.e(TAG, "the target file has been deleted. offset:" + resumeOffset);
                throw new IllegalArgumentException("the target file has been deleted. offset:" + resumeOffset);
            }
            boolean succ = outputFile.createNewFile();
            if (!succ) {
                Log.e(TAG, "The file already exists.");
                throw new IllegalArgumentException("The file already exists.");
            }
        } else if (offset != outputFile.length()) {
            Log.e(TAG, "offset error.");
            throw new IllegalArgumentException("offset error.");
        }
    }

    /**
     * Takes effect once per download: after fileSize is set, later responses leave it alone. A 200
     * uses the content length. A 206 takes the total after the slash, so Content-Range "bytes
     * 100-199/1000" gives 1000, while a header without exactly one slash leaves -1.
     */
    private void parseFileSize(HttpRequestClient requestClient) {
        if (this.fileSize >= 0) {
            return;
        }

        if (requestClient.getStatusCode() == HttpURLConnection.HTTP_OK) {
            fileSize = requestClient.getContentLength();
        }

        if (requestClient.getStatusCode() == 206) {
            String contentRange = requestClient.getHeaderValueByKey("Content-Range");
            if (contentRange != null) {
                String[] values = contentRange.split("/");
                if (values.length != 2) {
                    Log.e(TAG, "failed to read response");
                    return;
                }
                fileSize = Long.parseLong(values[1].substring(0, values[1].length()));
            }
        }
    }

    /**
     * Copies at most the response content length, in 8 KB reads, writing to the file and advancing
     * offset after each chunk. A non-positive content length or a null stream writes nothing.
     * Progress is reported at most every 100 ms and on the last chunk, and a stop state ends the
     * copy after the current chunk.
     */
    private void writeToFile(HttpRequestClient requestClient, FileOutputStream fileOutputStream) throws IOException {
        long totalBytes = requestClient.getContentLength();
        byte[] segBuffer = new byte[8 * 1024];
        int bytes;
        InputStream inputStream = null;
        try {
            inputStream = requestClient.getStream();
            if (inputStream == null) {
                return;
            }
            long lastTime = System.currentTimeMillis();
            while (totalBytes > 0) {
                bytes = inputStream.read(segBuffer);
                if (bytes < 0) {
                    break;
                }
                fileOutputStream.write(segBuffer, 0, bytes);
                offset += bytes;
                totalBytes -= bytes;
                if (isStopState()) {
                    return;
                }

                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime >= 100 || totalBytes <= 0) {
                    lastTime = System.currentTimeMillis();
                    setInProgress();
                }
            }
        } finally {
            requestClient.close(inputStream);
        }
    }

    long getTotalBytes() {
        return fileSize;
    }

    @Override
    protected void onCanceled() {
        // The cancel error 11010 carries the trace id of the most recent request.
        setException(StorageException.fromErrorAndRequestId(11010, requestId));
    }

    @Override
    protected void onPaused() {
        setInPaused();
    }

    @Override
    protected void resetState() {
        // Clears the stored exception and sets the state back to 0, so the task can run again.
        mException = null;
        currentState.set(0);
    }

    @Override
    void run() {
        // The do-while runs the body once, then repeats while the decremented
        // clientCallConfig.index stays above zero; index <= 1 marks the final attempt.
        ClientCallConfig clientCallConfig = new ClientCallConfig(reference, retryTimes);
        do {
            // Each attempt gets a fresh builder and request, starting at the current offset.
            HttpRequestClient requestClient = new HttpDownloadRequest(factory, refreshBuilder(), offset, token);
            FileOutputStream fileOutputStream = null;
            try {
                requestClient.call(clientCallConfig);
                requestId = requestClient.getTraceId();
                if (requestClient.isSuccess()) {
                    clientCallConfig.reset();
                    String eTagHeader = requestClient.getHeaderValueByKey("ETag");
                    if (!TextUtils.isEmpty(eTagHeader)) {
                        // An ETag that differs from the previous attempt means the server object
                        // changed. The offset, size and stored ETag are reset and the task is
                        // rescheduled, so the next write truncates the file.
                        if (mETagCheck != null && !mETagCheck.equals(eTagHeader)) {
                            Log.e(TAG, "The file at the server has changed.  Restarting from the beginning.");
                            offset = 0;
                            fileSize = -1;
                            mETagCheck = null;
                            schedule();
                            return;
                        }
                    }
                    mETagCheck = eTagHeader;
                    // The size is parsed before writing because the success check after the try
                    // block compares the offset against it.
                    parseFileSize(requestClient);
                    if (offset > 0) {
                        //已下载文件 尾部追加
                        fileOutputStream = new FileOutputStream(outputFile, true);
                    } else {
                        fileOutputStream = new FileOutputStream(outputFile);
                    }
                    //使用rang完成增量写入
                    writeToFile(requestClient, fileOutputStream);//监听stop状态
                    // In a stop state the method returns without marking success; the offset keeps
                    // the count of bytes already written.
                    if (isStopState()) {
                        return;
                    }
                } else {
                    Log.e(TAG, "request failed. code:" + requestClient.getErrorCode());
                    // error 131017, HTTP 429 and the last attempt are not retried
                    if (requestClient.getErrorCode() == 131017 || requestClient.getStatusCode() == 429 ||
                            clientCallConfig.index <= 1) {
                        setException(StorageException.fromHttpCodeAndRequestId(requestClient.getStatusCode(),
                                requestClient.getErrorCode(), requestId));
                        return;
                    }
                }
            } catch (IOException exception) {
                // An IO error uses up the attempt; on the last attempt it fails the task.
                Log.e(TAG, "failed to open file" + exception);
                if (clientCallConfig.index <= 1) {
                    setException(StorageException.fromException(exception));
                    return;
                }
            } finally {
                // The file stream and the connection are closed on every path, including the early
                // returns.
                FileUtil.closeQuietly(fileOutputStream);
                requestClient.close(fileOutputStream);
                requestClient.disconnect();
            }

            // Success needs the latest request to have succeeded and the offset to reach fileSize.
            // With 1000 bytes expected and a stream ending at 600, the loop retries from 600.
            // While fileSize is still -1, any successful attempt passes.
            if ((offset >= fileSize && requestClient.isSuccess())) {
                setInSucceed();
                return;
            }
        } while (--clientCallConfig.index > 0);
    }

    /**
     * Re-reads the timeouts and the cached URI on every attempt, so changes made through the
     * storage setters apply on retry. The timeouts are milliseconds narrowed to int.
     */
    private HttpRequestBuilder refreshBuilder() {
        HttpRequestBuilder requestBuilder = new HttpRequestBuilder.Builder(mContext)
                .setConnectTimeout((int) reference.getStorage().getMaxRequestTimeout())
                .setReadTimeout((int) reference.getStorage().getMaxDownloadTimeout())
                .setKeepAlive(true)
                .setUri(referenceConfig.cacheUri(reference, reference.getStorageUri())).build();
        return requestBuilder;
    }

    @Override
    void schedule() {
        // Downloads run on StorageTaskExecutors' download executor.
        StorageTaskExecutors.getInstance().executeDownload(getRunnable());
    }

    @Override
    DownloadResult timePointStateImpl() {
        // Snapshot of the current exception and the bytes written so far.
        return new DownloadResult(getException(), offset);
    }

    /**
     * getBytesTransferred is fixed when the snapshot is taken, while getTotalByteCount reads the
     * task's live fileSize, which is -1 until known.
     */
    public class DownloadResult extends TimePointStateBase {
        private final long bytesDownloaded;

        DownloadResult(Exception exception, long offset) {
            super(exception);
            this.bytesDownloaded = offset;
        }

        public long getBytesTransferred() {
            return this.bytesDownloaded;
        }

        public long getTotalByteCount() {
            return DownloadTask.this.getTotalBytes();
        }
    }
}
