/*
 * Streams a remote object starting at a byte offset, either capped by maxDownloadSize or carrying
 * a token. run() builds an HttpDownloadRequest and calls it. On success, writeToStream wraps the
 * response in a StreamProgressWrapper, whose reads feed recordDownloadedBytes to advance offset
 * and raise throttled progress events. Without a StreamHandler the task succeeds at once and
 * leaves the connection open, so the caller can read through StreamDownloadResult.getStream. With
 * a handler, the handler consumes the stream, and the loop repeats the request while offset is
 * short of fileSize and retries remain.
 */
package com.huawei.agconnect.cloud.storage.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.HttpDownloadRequest;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestBuilder;
import com.huawei.agconnect.cloud.storage.core.net.HttpRequestClient;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.detection.PreDetection;
import com.huawei.agconnect.cloud.storage.internal.common.executors.StorageTaskExecutors;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * This task is used to perform Stream downloads on files stored in remote storage.
 * This task also supports observing events for success/progress/failure.
 */
public class StreamDownloadTask extends StorageTask<StreamDownloadTask.StreamDownloadResult> {
    private static final String TAG = "StreamDownloadTask";

    private HttpURLConnectionFactory factory;
    private long offset;
    private long maxDownloadSize;
    private long time;
    private long fileSize;
    private String requestId;
    /**
     * Null until the first response; constructDownloadStream compares it against the ETag of each
     * later opening.
     */
    private String mETagCheck = null;  // unique identification associated with files on remote server
    /**
     * Set by writeToStream; when true, run() neither disconnects the client nor checks completion,
     * because the caller still owns the open stream.
     */
    private boolean withoutStreamHandler = false;
    private InputStream inputStream;
    private StreamHandler streamHandler;
    private HttpRequestBuilder builder;
    private String token;

    StreamDownloadTask(StorageReference reference, HttpURLConnectionFactory factory, Long offset, long maxDownloadSize) {
        super();
        Context context = reference.getAGConnectInstance().getContext();

        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.reference = reference;
        this.factory = factory;
        this.fileSize = -1;
        // A null or negative offset becomes 0, e.g. -5 gives 0.
        this.offset = offset != null && offset >= 0 ? offset : 0;
        this.token = null;
        this.builder = new HttpRequestBuilder.Builder(context)
                .setConnectTimeout((int) reference.getStorage().getMaxRequestTimeout())
                .setReadTimeout((int) reference.getStorage().getMaxDownloadTimeout())
                .setKeepAlive(true)
                .setUri(referenceConfig.buildUri(reference, reference.getStorageUri()))
                .build();
        // Seeds config.index in run(), which bounds how many times the request loop repeats.
        this.retryTimes = reference.getStorage().getRetryTimes();
        this.maxDownloadSize = maxDownloadSize;
    }

    StreamDownloadTask(StorageReference reference, HttpURLConnectionFactory factory, Long offset, String token) {
        super();
        Context context = reference.getAGConnectInstance().getContext();

        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.reference = reference;
        this.factory = factory;
        this.fileSize = -1;
        this.offset = offset != null && offset >= 0 ? offset : 0;
        this.token = token;
        this.builder = new HttpRequestBuilder.Builder(context)
                .setConnectTimeout((int) reference.getStorage().getMaxRequestTimeout())
                .setReadTimeout((int) reference.getStorage().getMaxDownloadTimeout())
                .setKeepAlive(true)
                .setUri(referenceConfig.buildUri(reference, reference.getStorageUri()))
                .build();
        this.retryTimes = reference.getStorage().getRetryTimes();
        // A value of 0 makes run() choose the token form of HttpDownloadRequest.
        this.maxDownloadSize = 0;
    }

    /**
     * The timepoint state
     */
    public class StreamDownloadResult extends TimePointStateBase {
        private final long bytesDownloaded;

        StreamDownloadResult(Exception e, long bytesDownloaded) {
            super(e);
            this.bytesDownloaded = bytesDownloaded;
        }

        /**
         *
         * @return stream
         */
        public InputStream getStream() {
            // Returns the task's current inputStream field rather than a copy held by this result,
            // so it is null until writeToStream has run.
            return inputStream;
        }

        /**
         *
         * @return bytes transferred
         */
        public long getBytesTransferred() {
            // Holds the task offset at snapshot time, so it includes the starting offset: a
            // download that started at 100 and has read 50 bytes reports 150.
            return this.bytesDownloaded;
        }

        /**
         *
         * @return the total byte count
         */
        public long getTotalByteCount() {
            // Stays -1 until the first successful response supplies a content length.
            return getTotalBytes();
        }
    }

    /*
     * Get ETagCheck to check whether the file with the same file path has been changed on the server.
     */
    private InputStream constructDownloadStream(HttpRequestClient client) throws IOException {
        String newETag = client.getHeaderValueByKey("ETag");
        // Sets a 409 exception only when both ETags are present and differ, i.e. the object
        // changed between openings. The stream is still returned afterwards.
        if (!TextUtils.isEmpty(newETag) && this.mETagCheck != null && !this.mETagCheck.equals(newETag)) {
            Log.e("StreamDownloadTask", "The file on the server been changed.");
            setException(StorageException.fromHttpCodeAndRequestId(409, 0, this.requestId));
        }
        mETagCheck = newETag;
        // Only the first opening sets the total size; reopened streams keep the value already
        // recorded.
        if (this.fileSize == -1) {
            this.fileSize = client.getContentLength();
        }
        return client.getStream();
    }

    private void writeToStream(final HttpRequestClient client) throws IOException {
        // Passing a Callable rather than a stream lets the wrapper open lazily and open again
        // after a read error.
        StreamProgressWrapper wrappedStream = new StreamProgressWrapper(new Callable<InputStream>() {
            @Override
            public InputStream call() throws Exception {
                return StreamDownloadTask.this.constructDownloadStream(client);
            }
        }, this);
        this.inputStream = new BufferedInputStream(wrappedStream);
        // Baseline for the 100 ms progress throttle in recordDownloadedBytes.
        this.time = System.currentTimeMillis();

        try {
            // Opens the response stream now, so an opening failure is caught below instead of
            // surfacing on the handler's first read.
            wrappedStream.ensureStream();
            if (streamHandler == null) {
                // If not StreamHandler will be set, return directly
                withoutStreamHandler = true;
                // Succeeds before any byte is read; the data is consumed later through getStream.
                setInSucceed();
            } else {
                withoutStreamHandler = false;
                try {
                    // Exceptions from the handler are recorded on the task rather than propagated,
                    // so run() goes on to its completion check.
                    streamHandler.readStream(timePointState(), this.inputStream);
                } catch (Exception e) {
                    Log.e("StreamDownloadTask", "Exception occurred calling readStream.", e);
                    setException(e);
                }
            }
        } catch (IOException e) {
            Log.e("StreamDownloadTask", "Initial opening of Stream failed", e);
            setException(e);
        }
    }

    @Override
    StorageReference getStorage() {
        return this.reference;
    }

    long getTotalBytes() {
        return this.fileSize;
    }

    @Override
    public boolean resume() {
        throw new UnsupportedOperationException("this operation is not supported on StreamDownloadTask.");
    }

    @Override
    public boolean pause() {
        throw new UnsupportedOperationException("this operation is not supported on StreamDownloadTask.");
    }

    @Override
    StreamDownloadResult timePointStateImpl() {
        // Reports offset as the byte count; it grows as the wrapper reads.
        return new StreamDownloadResult(getException(), offset);
    }

    @Override
    void run() {
        final ClientCallConfig config = new ClientCallConfig(this.reference, this.retryTimes);
        HttpRequestClient client;
        // A positive cap selects the size-bounded request; otherwise the token request is used.
        if (maxDownloadSize > 0) {
            client = new HttpDownloadRequest(factory, builder, offset, maxDownloadSize);
        } else {
            client = new HttpDownloadRequest(factory, builder, offset, token);
        }

        do {
            try {
                client.call(config);
                requestId = client.getTraceId();

                if (!client.isSuccess()) {
                    Log.e("StreamDownloadTask", "request failed. code:" + client.getErrorCode());

                    // Stops without retrying on error code 131017, status 429 or 404, or when
                    // config.index is at most 1. Any other failure falls through to the retry
                    // check below.
                    if (client.getErrorCode() == 131017
                            || client.getStatusCode() == 429 || client.getStatusCode() == 404 || config.index <= 1) {
                        setException(StorageException.fromHttpCodeAndRequestId(client.getStatusCode(), client.getErrorCode(), requestId));
                        break;
                    }
                } else {
                    writeToStream(client);

                    if (isCanceled()) {
                        Log.i("StreamDownloadTask", "download task run isCanceled");
                        break;
                    }
                }
            } catch (IOException e) {
                Log.e("StreamDownloadTask", "failed to output stream");
            } finally {
                // Without a handler the caller still reads from this connection, so it is left
                // open.
                if (!withoutStreamHandler) {
                    client.disconnect();
                }
            }

            if (withoutStreamHandler) {
                return;
            }
            Log.e("[AGC CloudStorage Demo]", String.format("offset=%s, fileSize=%s, maxDownloadSize=%s", offset, fileSize, maxDownloadSize));
            // Repeats the loop when fewer than fileSize bytes are counted, unless a capped
            // download has reached exactly maxDownloadSize with no exception. E.g. fileSize 1000
            // and offset 300 gives a retry; a cap of 500 with offset 500 and no error gives
            // success.
            if (offset < fileSize && !(maxDownloadSize > 0 && offset == maxDownloadSize && getException() == null)) {
                config.index--;
            } else {
                setInSucceed();
                return;
            }

        } while (config.index > 0);
    }

    @Override
    void schedule() {
        // Runs on the download executor rather than the caller's thread.
        StorageTaskExecutors.getInstance().executeDownload(getRunnable());
    }

    StreamDownloadTask setStreamHandler(StreamHandler streamHandler) {
        PreDetection.checkNotNullWithMessage(streamHandler, "StreamHandler must not null!");
        this.streamHandler = streamHandler;
        return this;
    }

    @Override
    protected void onCanceled() {
        // Cancellation is recorded as error 11010, tagged with the last trace id received.
        setException(StorageException.fromErrorAndRequestId(11010, requestId));
    }

    @Override
    protected void onProgress() {
    }

    /**
     * Called by the wrapper for every chunk read. Progress fires when at least 100 ms have passed
     * since the last report or the offset reaches fileSize. E.g. with a baseline of 0, reads at 40
     * ms and 90 ms raise nothing, and a read at 130 ms raises progress and resets the baseline.
     */
    void recordDownloadedBytes(long bytes) {
        offset += bytes;
        long time = System.currentTimeMillis();
        if (time - this.time >= 100 || offset == fileSize) {
            this.time = time;
            setInProgress();
        }
    }

    /**
     * This converator is used to handle the InputStream object and get the byte data of the file
     * you want to download.
     */
    public interface StreamHandler {

        /**
         * read the input stream to handle the data customized
         * @param downloadResult download result
         * @param inputStream inputStream
         * @throws IOException when read stream error
         */
        void readStream(StreamDownloadResult downloadResult, InputStream inputStream) throws IOException;
    }

    /**
     * Wraps the download stream, reports the read bytes to the task and reopens the stream after a read error.
     */
    static class StreamProgressWrapper extends InputStream {
        private StreamDownloadTask mTask;
        private InputStream mWrappedStream;
        private IOException mException;
        /**
         * Bytes read through this wrapper across every reopened stream.
         */
        private long mDownloadedBytes;
        /**
         * Value of mDownloadedBytes at the last error that triggered a reopen; starts at 0.
         */
        private long mLastExceptionPosition;
        private boolean mStreamClosed;
        private Callable<InputStream> mInputStreamCallable;

        StreamProgressWrapper(Callable<InputStream> tmpInputStreamCallable, StreamDownloadTask task) {
            this.mTask = task;
            this.mInputStreamCallable = tmpInputStreamCallable;
        }

        private void checkCancel() throws CancelException {
            if (this.mTask != null) {
                if (this.mTask.getCurrentState() == 16) {
                    throw new CancelException();
                }
            }
        }

        /**
         * After a read error, this closes and drops the wrapped stream, then reopens it through
         * the callable. It returns false instead when no bytes were read since the previous error.
         * E.g. an error before any byte is read (0 == 0) aborts at once. An error after 200 bytes
         * reopens and records 200, and a second error still at 200 aborts.
         */
        private boolean ensureStream() throws IOException {
            this.checkCancel();
            if (this.mException != null) {
                try {
                    if (this.mWrappedStream != null) {
                        this.mWrappedStream.close();
                    }
                } catch (IOException ex) {
                    Log.e("StreamDownloadTask", "an I/O error occurs when close stream.");
                }

                // Clearing the stream forces the callable to open a fresh one further down.
                this.mWrappedStream = null;
                if (this.mLastExceptionPosition == this.mDownloadedBytes) {
                    Log.i("StreamDownloadTask", "exception during stream operation. Aborting.", this.mException);
                    return false;
                }

                Log.i("StreamDownloadTask", "exception during stream operation. Retrying at " + this.mDownloadedBytes, this.mException);
                this.mLastExceptionPosition = this.mDownloadedBytes;
                this.mException = null;
            }

            // Checked after error handling, so a closed wrapper refuses to reopen.
            if (this.mStreamClosed) {
                throw new IOException("Can't perform operation on closed stream");
            }

            if (this.mWrappedStream == null) {
                try {
                    // Any failure from the callable is rethrown as an IOException carrying only
                    // the message.
                    this.mWrappedStream = mInputStreamCallable.call();
                } catch (Exception e) {
                    throw new IOException(e.getMessage());
                }
            }

            return true;
        }

        private void recordDownloadedBytes(long bytes) {
            if (mTask != null) {
                mTask.recordDownloadedBytes(bytes);
            }
            // The task's offset is updated before the wrapper's own count.
            mDownloadedBytes += bytes;
        }

        @Override
        public void close() throws IOException {
            if (this.mWrappedStream != null) {
                this.mWrappedStream.close();
            }

            this.mStreamClosed = true;
            // Throws CancelException after closing if the task's state is 16, so closing a
            // cancelled download still reports cancellation.
            this.checkCancel();
        }

        @Override
        public int read() throws IOException {
            int readByte;
            do {
                if (!this.ensureStream()) {
                    // mException is still set here, because ensureStream returns false before
                    // clearing it.
                    throw this.mException;
                }

                try {
                    readByte = this.mWrappedStream.read();
                    if (readByte != -1) {
                        this.recordDownloadedBytes(1L);
                    }

                    // Returns end of stream (-1) without counting it. An IOException instead loops
                    // to reopen and retry the same byte.
                    return readByte;
                } catch (IOException ex) {
                    this.mException = ex;
                }
            } while(true);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int totalBytesRead = 0;
            int bytesRead;
            do {
                if (!this.ensureStream()) {
                    throw this.mException;
                }

                // A zero length skips reading and the loop exits, returning 0.
                if (length > 0) {
                    try {
                        bytesRead = this.mWrappedStream.read(buffer, offset, length);
                        // At end of stream, returns the bytes gathered so far, or -1 if this call
                        // gathered none.
                        if (bytesRead == -1) {
                            if (totalBytesRead == 0) {
                                totalBytesRead = -1;
                            }

                            return totalBytesRead;
                        }

                        // Advances the buffer window so the loop keeps filling until length is
                        // satisfied; one call can span several underlying reads and a reopen.
                        offset += bytesRead;
                        totalBytesRead += bytesRead;
                        length -= bytesRead;
                        this.recordDownloadedBytes((long)bytesRead);
                    } catch (IOException ex) {
                        // Recorded so the next ensureStream reopens the stream or aborts.
                        this.mException = ex;
                    }
                    // Cancellation is checked after each chunk, whether or not it failed.
                    if (this.mTask != null && this.mTask.isCanceled()) {
                        throw new CancelException();
                    }
                }
            } while(length != 0);

            return totalBytesRead;
        }
    }
}
