/*
 * Uploads a local file or an in-memory byte array to cloud storage as a StorageTask whose
 * snapshots are UploadResult objects. The constructors validate size and offset limits and fill in
 * a missing content type. run picks a mode by whether the metadata carries a SHA-256 hash. Without
 * one, a single request streams everything from offset. With one, data goes out in chunks of at
 * most 64 MiB, and each attempt that starts at a nonzero offset first asks the server where to
 * resume. Both streaming helpers advance the shared offset field, which snapshots report as bytes
 * transferred, and they set requestId, currentState and alreadyUploadSize.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.HttpUploadQueryRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpUploadRequest;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.detection.PreDetection;
import com.huawei.agconnect.cloud.storage.internal.common.executors.StorageTaskExecutors;
import com.huawei.agconnect.cloud.storage.internal.common.utils.FileUtil;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * upload file task.
 *
 */
public class UploadTask extends StorageTask<UploadTask.UploadResult> {
    private static final String TAG = "UploadTask";
    /**
     * Furthest offset reached while streaming; it stops progress from being published again for
     * bytes resent by a retry that started at a nonzero offset.
     */
    private long alreadyUploadSize;
    private long fileSize;
    private File srcFile;
    private byte[] srcBytes;
    /**
     * Position of the next byte to send: advanced by the read helpers, moved by parseResponse, and
     * reported by snapshots.
     */
    private long offset;
    private HttpRequestBuilder builder;
    private HttpURLConnectionFactory factory;
    /**
     * 64 << 20 = 67,108,864 bytes, the most one request sends in hash mode.
     */
    private int mCurrentChunkSize = 64 << 20;
    private FileMetadata metadata;
    /**
     * Set only when the server reports the upload as finalized.
     */
    private FileMetadata destMetadata;
    /**
     * Trace id of the most recent request client, attached to the exceptions this task records.
     */
    private String requestId;

    /**
     * Requires an application context; reference must be assigned before refreshBuilder, which
     * reads it to build the request URI and timeouts.
     */
    private void initParams(final StorageReference reference, final HttpURLConnectionFactory factory,
                            final FileMetadata metadata) {
        Context context = AGConnectInstance.getInstance().getContext();
        PreDetection.checkArgument(context != null, "context == null");
        this.reference = reference;
        this.factory = factory;
        this.metadata = metadata;
        refreshBuilder(context);
        this.retryTimes = this.reference.getStorage().getRetryTimes();
        this.alreadyUploadSize = 0;
    }

    /**
     * Chooses the upload mode; null metadata counts as having no hash.
     */
    private boolean isMetaShaValueEmpty() {
        return metadata == null || TextUtils.isEmpty(metadata.getSHA256Hash());
    }

    /**
     * A null uri leaves srcFile and srcBytes null with size 0; a nonexistent file also gets size
     * 0, so checkSize then rejects any positive offset.
     */
    UploadTask(StorageReference reference, HttpURLConnectionFactory factory, FileMetadata metadata, Uri uri,
        Long offset) {
        initParams(reference, factory, metadata);
        if (uri == null) {
            this.fileSize = 0;
        } else {
            this.srcFile = new File(uri.getPath());
            this.fileSize = srcFile.exists() ? srcFile.length() : 0;
            this.srcBytes = new byte[0];
        }
        // Null or negative offsets start the upload from the beginning.
        this.offset = (null == offset || offset < 0) ? 0 : offset;
        checkSize(uri);
    }

    /**
     * A null array is treated as empty, and checkSize gets no uri, so an empty content type falls
     * back to application/octet-stream.
     */
    UploadTask(StorageReference reference, HttpURLConnectionFactory factory, FileMetadata metadata, byte[] bytes,
        Long offset) {
        initParams(reference, factory, metadata);
        this.offset = (null == offset || offset < 0) ? 0 : offset;
        if (bytes == null) {
            bytes = new byte[0];
        }
        this.srcBytes = bytes;
        this.fileSize = bytes.length;
        checkSize(null);
    }

    /**
     * Limits are 53687091200 = 50 * 2^30 bytes overall and 5368709120 = 5 * 2^30 bytes without a
     * hash, so a 6 GiB file without a hash is rejected. Any resume offset above zero also demands
     * a hash. Content type is filled only when metadata exists and has none: first from the
     * content resolver for the uri, otherwise the generic binary type.
     */
    private void checkSize(final Uri uri) {
        PreDetection.checkArgument(fileSize >= offset, "offset error.");
        if (fileSize > 53687091200L) {
            throw new IllegalArgumentException("upload size over 50GB.");
        }
        if (isMetaShaValueEmpty() && fileSize > 5368709120L) {
            throw new IllegalArgumentException("The file size without sha256 can't exceed 5GB.");
        }
        if (offset > 0) {
            PreDetection.checkArgument(metadata != null && !TextUtils.isEmpty(metadata.getSHA256Hash()),
                "This method setSHA256Hash of FileMetadata must be called for resumable upload.");
        }

        if (metadata != null && StringUtil.isEmpty(metadata.getContentType())) {
            Context context = reference.getStorage().getAgcInstance().getContext();
            String contentType = null;
            if (null != uri) {
                contentType = context.getContentResolver().getType(uri);
            }
            contentType = TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
            metadata.setContentType(contentType);
        }
    }

    @Override
    protected void onPaused() {
        this.setInPaused();
    }

    /**
     * Clears the stored exception and returns currentState to 0, the value the read helpers expect
     * before moving it to 1.
     */
    @Override
    protected void resetState() {
        this.mException = null;
        currentState.set(0);
    }

    @Override
    void run() {
        uploadFile();
    }

    @Override
    protected void schedule() {
        StorageTaskExecutors.getInstance().executeUpload(getRunnable());
    }

    long getTotalByteCount() {
        return fileSize;
    }

    @Override
    UploadResult timePointStateImpl() {
        // Because offset is the live send position, a snapshot taken mid-upload reports partial
        // progress.
        return new UploadResult(getException(), offset, destMetadata);
    }

    @Override
    protected void onCanceled() {
        // Records error 11010 tagged with the trace id of the last request.
        setException(StorageException.fromErrorAndRequestId(11010, requestId));
    }

    /**
     * Sends an upload query request. A failed call or an empty body stores an exception and
     * returns false; otherwise parseResponse decides. The client is disconnected in every case.
     */
    private boolean refreshResume(ClientCallConfig config) {
        int retryIndex = config.index;
        HttpRequestClient client = null;
        try {
            client = new HttpUploadQueryRequest(factory, builder, fileSize, metadata);
            client.call(config);
            if (!client.isSuccess()) {
                Log.e(TAG, "refreshResume fail retryTimes = " + retryIndex);
                mException = StorageException.fromHttpCodeAndRequestId(client.getStatusCode(),
                    client.getErrorCode(), requestId);
                return false;
            }
            client.receiveResponse();
            if (StringUtil.isEmpty(client.getResponseText())) {
                Log.e(TAG, "refreshResume empty response retryTimes = " + retryIndex);
                mException = StorageException.fromErrorAndRequestId(11013, requestId);
                return false;
            }
            return parseResponse(client.getResponseText());
        } finally {
            closeClient(client);
        }

    }

    /**
     * parse response.
     *
     * @param response response
     * @return true for next step, false is interrupt.
     */
    private boolean parseResponse(String response) {
        // Missing keys or malformed JSON become the stored exception. An uploadStatus not matched
        // below returns false without touching offset or the exception.
        try {
            JSONObject json = new JSONObject(response);
            if ("resumable".equalsIgnoreCase(json.getString("uploadStatus"))) {
                // For example, receiveBytes "1048576" makes the next chunk start at byte 1048576.
                offset = Long.parseLong(json.getString("receiveBytes"));
                return true;
            } else if ("finalize".equalsIgnoreCase(json.getString("uploadStatus"))) {
                // Marking offset as fileSize lets the callers' offset >= fileSize checks treat the
                // upload as complete.
                offset = fileSize;
                destMetadata = new FileMetadata.Builder(reference, json.getString("fileInfo")).build();
                mException = null;
                return true;
            } else if ("upload".equalsIgnoreCase(json.getString("uploadStatus"))) {
                Log.e(TAG, "upload!");
                // The server holds no resumable data, so both counters restart at zero and error
                // 11013 is recorded while false is returned.
                offset = 0;
                alreadyUploadSize = 0;
                mException = StorageException.fromErrorAndRequestId(11013,
                    requestId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "parse failed.");
            mException = StorageException.fromException(e);
        }

        return false;
    }

    private void closeClient(HttpRequestClient client) {
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * If building the request throws, client stays null and requestAndParseResult stops at once.
     * The same client object is called again on each retry. The loop ends when a call succeeds or
     * hits a non-retryable error, since both set config.index to 0, or when the retry budget runs
     * out.
     */
    private void uploadByEmptySha() {
        ClientCallConfig config = new ClientCallConfig(reference, retryTimes);
        HttpRequestClient client = null;
        try {
            client = new HttpUploadRequest(factory, builder, fileSize, this.offset, metadata, false) {
                @Override
                public void readStream(OutputStream outputStream) throws IOException {
                    if (srcFile != null) {
                        readFromFile(this, outputStream, false);
                    } else {
                        readFromByteArray(this, outputStream, false);
                    }
                }
            };
        } catch (IOException e) {
            Log.e(TAG, "failed to send request.");
            setException(e);
        }

        boolean isStop;
        do {
            isStop = requestAndParseResult(client, config);
        } while (--config.index > 0);
        closeClient(client);
        if (isStop) {
            return;
        }

        // offset can reach fileSize either by streaming to the end or through a finalize response.
        if (offset >= fileSize && getException() == null) {
            setInSucceed();
        }
    }

    /**
     * Returns true when the caller should stop without declaring success. Error code 131017 or
     * HTTP 429 ends retrying immediately. Other failures record an exception only on the last
     * attempt (index <= 1), and nothing is recorded once the task is canceled or failed. Success
     * zeroes the index so the caller's loop exits after the response is parsed.
     */
    private boolean requestAndParseResult(HttpRequestClient client, ClientCallConfig config) {
        if (client == null) {
            return true;
        }
        client.call(config);
        if (!client.isSuccess()) {
            if (!isCanceled() && !isInFailed()) {
                if (client.getErrorCode() == 131017
                    || client.getStatusCode() == 429) {
                    setException(StorageException.fromHttpCodeAndRequestId(client.getStatusCode(),
                        client.getErrorCode(), requestId));
                    config.index = 0;
                } else if (config.index <= 1) {
                    setException(StorageException.fromHttpCodeAndRequestId(client.getStatusCode(),
                        client.getErrorCode(), requestId));
                }
            }
            return true;
        }
        config.index = 0;
        client.receiveResponse();
        parseResponse(client.getResponseText());
        return false;
    }

    /**
     * Each pass sends one chunk. After a good response, config.index is reset to retryTimes, so
     * every chunk gets the full retry budget. For example, a 150 MiB upload from offset 0 sends 64
     * MiB, 64 MiB, then 22 MiB; the last pass reaches fileSize, parses the response and breaks.
     */
    private void uploadByShaValue() {
        ClientCallConfig config = new ClientCallConfig(reference, retryTimes);
        HttpRequestClient client = null;
        do {
            if (!shouldContinue()) {
                return;
            }
            if (offset > 0) {
                // A failed resume query skips the send; continue in a do-while still evaluates the
                // condition, so it consumes one retry.
                if (!refreshResume(config)) {
                    continue;
                }
            }

            // Rebuilds the request settings when the previous client's URI no longer matches the
            // builder's.
            if ((client != null) && !client.getUri().equals(builder.getUri())) {
                refreshBuilder(reference.getAGConnectInstance().getContext());
            }

            // Resets to 0 so the read helper's compareAndSet(0, 1) marks this attempt as sending.
            currentState.set(0);
            try {
                client = new HttpUploadRequest(factory, builder, fileSize, offset, metadata, true) {
                    @Override
                    public void readStream(OutputStream outputStream) throws IOException {
                        if (srcFile != null) {
                            readFromFile(this, outputStream, true);
                        } else {
                            readFromByteArray(this, outputStream, true);
                        }
                    }
                };
                client.call(config);
                if (processResultValid(client)) {
                    config.index = retryTimes;
                    if (offset >= fileSize) {
                        client.receiveResponse();
                        parseResponse(client.getResponseText());
                        break;
                    }
                } else {
                    // A stopped task exits without recording anything. Timeouts are recorded as
                    // code -2, other failures with the server's codes, and both only on the last
                    // attempt.
                    if (isStopState()) {
                        return;
                    } else {
                        if (client.getException() instanceof SocketTimeoutException) {
                            Log.e("agc", "uploadFile retryTimes = " + config.index);
                            if (config.index <= 1) {
                                mException = StorageException.fromHttpCodeAndRequestId(-2, -2, requestId);
                            }
                        } else {
                            Log.e("agc", "uploadFile retryTimes = " + config.index);
                            if (config.index <= 1) {
                                mException = StorageException.fromHttpCodeAndRequestId(client.getStatusCode(),
                                    client.getErrorCode(), requestId);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "IOException failed to send request.");
                // Covers both building the request and the call; the finally block disconnects
                // each attempt's client.
                mException = StorageException.fromException(e);
            } finally {
                closeClient(client);
            }
        } while (--config.index > 0);
        interruptOrContinue();
    }

    /**
     * Succeeds only if every byte was accepted and no exception is pending; otherwise it publishes
     * the pending exception. With neither, the state is left unchanged.
     */
    private boolean interruptOrContinue() {
        if (offset >= fileSize && mException == null) {
            setInSucceed();
            return true;
        } else if (mException != null) {
            setException(mException);
            return true;
        }
        return false;
    }

    private boolean processResultValid(HttpRequestClient client) {
        int statusCode = client.getStatusCode();
        Exception httpException = client.getException();
        return isValidHttpResponseCode(statusCode) && httpException == null;
    }

    /**
     * && binds tighter than ||, so this accepts 308 or any code from 200 through 299.
     */
    private boolean isValidHttpResponseCode(int statusCode) {
        return statusCode == 308 || statusCode >= 200
            && statusCode < 300;
    }

    private boolean shouldContinue() {
        // Thread.interrupted also clears the thread's interrupt flag.
        if (Thread.interrupted()) {
            mException = new InterruptedException();
            return false;
        }
        if (isStopState()) {
            Log.e(TAG, "The status is invalid.");
            return false;
        }
        return true;
    }

    /**
     * In hash mode it sends at most one chunk; otherwise it sends everything from offset. Writes
     * go out in slices of up to 8192 bytes, so 20000 bytes from offset 0 go as 8192, 8192 and
     * 3616. Other IOExceptions pass to the request client.
     */
    private void readFromByteArray(HttpRequestClient client, OutputStream outputStream, boolean bySha)
        throws IOException {
        try {
            long bytesLeft;
            if (bySha) {
                bytesLeft = Math.min(mCurrentChunkSize, fileSize - offset);
            } else {
                bytesLeft = fileSize - offset;
            }
            requestId = client.getTraceId();
            // Moves the state from 0 to 1 only once per attempt; a concurrent state change is left
            // alone.
            currentState.compareAndSet(0, 1);
            // A nonzero start offset marks a resumed attempt, the only case where progress is
            // suppressed for resent bytes.
            long alreadyReadBytes = this.offset;
            long bytesRound = 0;
            long lastPublish = System.currentTimeMillis();
            while (bytesLeft > 0) {
                long length = Math.min(8192L, fileSize - offset);
                outputStream.write(this.srcBytes, (int) offset, (int) length);
                bytesLeft -= length;
                offset += length;
                // bytes already sent by an earlier attempt publish no progress
                if (alreadyUploadSize > offset && alreadyReadBytes != 0) {
                    continue;
                }
                alreadyUploadSize = offset;
                // bytesRound starts at 0, so the first write is flushed and then every sixteenth,
                // roughly every 128 KiB.
                if (bytesRound % 16 == 0) {
                    outputStream.flush();
                }
                bytesRound++;
                // Pausing in no-hash mode records error 11014, since checkSize allows resuming
                // only with a hash. The finally block still closes the output stream.
                if (isStopState()) {
                    if (isPaused() && isMetaShaValueEmpty()) {
                        setException(StorageException.fromErrorAndRequestId(11014, requestId));
                    }
                    return;
                }
                lastPublish = updateProgress(bytesLeft, lastPublish);
            }
        } catch (SSLException e) {
            Log.e(TAG, "SSLException failed to send request.");
            // TLS failures during the write become error 11015.
            setException(StorageException.fromErrorAndRequestId(11015, requestId));
        } finally {
            client.close(outputStream);
        }
    }

    /**
     * Reads through a FileChannel positioned at offset, so a retry or resume continues where the
     * last attempt stopped. A read can return fewer than 8192 bytes, and a return of -1 ends the
     * loop before bytesLeft reaches zero.
     */
    private void readFromFile(HttpRequestClient client, OutputStream outputStream, boolean bySha)
        throws IOException {
        InputStream inputStream = null;
        FileChannel channel = null;
        requestId = client.getTraceId();
        currentState.compareAndSet(0, 1);
        long alreadyReadBytes = offset;
        try {
            inputStream = new FileInputStream(srcFile);
            channel = ((FileInputStream) inputStream).getChannel();
            channel.position(offset);
            // A heap buffer from allocate makes array() usable for writing its first bytesRead
            // bytes.
            ByteBuffer buffer = ByteBuffer.allocate(8192);
            long bytesLeft;
            if (bySha) {
                bytesLeft = Math.min(mCurrentChunkSize, fileSize - offset);
            } else {
                bytesLeft = fileSize - offset;
            }
            long lastPublish = System.currentTimeMillis();
            long bytesRound = 0;
            while (bytesLeft > 0) {
                ((Buffer) buffer).clear();
                int bytesRead = channel.read(buffer);
                if (bytesRead < 0) {
                    break;
                }
                outputStream.write(buffer.array(), 0, bytesRead);
                bytesLeft -= bytesRead;
                offset += bytesRead;
                // bytes already sent by an earlier attempt publish no progress
                if (alreadyUploadSize > offset && alreadyReadBytes != 0) {
                    continue;
                }
                alreadyUploadSize = offset;

                if (bytesRound % 16 == 0) {
                    outputStream.flush();
                }
                bytesRound++;
                if (isStopState()) {
                    if (isPaused() && isMetaShaValueEmpty()) {
                        setException(StorageException.fromErrorAndRequestId(11014, requestId));
                    }
                    return;
                }

                lastPublish = updateProgress(bytesLeft, lastPublish);
            }
        } catch (SSLException e) {
            setException(StorageException.fromErrorAndRequestId(11015, requestId));
            Log.e("AGC", "SSLException failed to send request.");
        } catch (FileNotFoundException e) {
            Log.e("AGC", "FileNotFoundException failed to send request.");
            setException(StorageException.fromErrorAndRequestId(11012, requestId));
        } finally {
            // The channel, input stream and request output are closed whether streaming finished,
            // stopped or threw.
            if (null != channel) {
                channel.close();
            }
            FileUtil.closeQuietly(inputStream);
            client.close(outputStream);
        }
    }

    private void uploadFile() {
        if (isMetaShaValueEmpty()) {
            uploadByEmptySha();
        } else {
            uploadByShaValue();
        }
    }

    private void refreshBuilder(final Context context) {
        // Timeouts come from the storage settings and are narrowed to int, and the URI is resolved
        // through referenceConfig for this reference.
        HttpRequestBuilder.Builder builderTemp = new HttpRequestBuilder.Builder(context)
            .setRequestTimeout((int) (reference.getStorage().getMaxRequestTimeout()))
            .setUploadTimeout((int) (reference.getStorage().getMaxUploadTimeout())).setUpload(true);
        builder = builderTemp.setUri(referenceConfig.getUri(reference, reference.getStorageUri())).build();
    }

    private long updateProgress(long bytesLeft, long lastTime) {
        // Publishes at most once per 100 ms, and also whenever the chunk has no bytes left, then
        // returns the timestamp the caller must pass back next time.
        if (System.currentTimeMillis() - lastTime >= 100 || bytesLeft <= 0) {
            lastTime = System.currentTimeMillis();
            setInProgress();
        }
        return lastTime;
    }

    /**
     * upload operation result.
     */
    public class UploadResult extends TimePointStateBase {
        private final long bytesUploaded;
        private final FileMetadata metadata;

        UploadResult(Exception e, long bytesUploaded, FileMetadata metadata) {
            super(e);
            this.bytesUploaded = bytesUploaded;
            this.metadata = metadata;
        }

        public long getBytesTransferred() {
            return bytesUploaded;
        }

        public FileMetadata getMetadata() {
            return metadata;
        }

        public long getTotalByteCount() {
            return UploadTask.this.getTotalByteCount();
        }
    }
}
