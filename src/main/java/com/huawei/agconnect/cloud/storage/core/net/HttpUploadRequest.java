/*
 * Sends one chunk of a file with PUT, starting at a byte offset, and leaves producing the bytes to
 * a subclass through readStream. The constructor sizes the chunk, setCustomHeaders describes the
 * chunk and the metadata, and sendCustomRequest streams exactly that many bytes before the shared
 * flow reads the response. A successful response body is buffered as text.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.FileMetadata;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public abstract class HttpUploadRequest extends HttpRequestClient {
  // 64M
  private static final long LEN_64_M = 67108864L;
  // 5G
  private static final long LEN_5_G = 5368709120L;

  private long fileSize;
  private long offset;
  private FileMetadata metadata;
  /**
   * Body length of this request: the bytes left after offset, capped at 64 MiB on keep-alive
   * connections and 5 GiB otherwise.
   */
  private long count;

  /**
   * constructor
   *
   * @param factory {@link HttpURLConnectionFactory}
   * @param builder {@link HttpRequestBuilder}
   * @param fileSize long
   * @param offset long
   * @param metadata {@link FileMetadata}
   * @param keepAlive boolean
   */
  public HttpUploadRequest(
      HttpURLConnectionFactory factory,
      HttpRequestBuilder builder,
      long fileSize,
      long offset,
      FileMetadata metadata,
      boolean keepAlive) throws IOException {
    super(factory, builder);
    this.offset = offset;
    this.fileSize = fileSize;
    long size = fileSize - offset;
    // E.g. fileSize 100000000 with offset 0 and keepAlive gives 67108864, offset 99000000 gives
    // 1000000, and an offset equal to fileSize gives 0 and no body.
    this.count = Math.min(size, keepAlive ? LEN_64_M : LEN_5_G);
    this.metadata = metadata;
  }

  @Override
  protected void setCustomParams() {
    // do nothing
  }

  @Override
  public void addRequestParams(String key, String value) {
    // do nothing
  }

  @Override
  protected HttpMethod getCustomMethod() {
    return HttpMethod.PUT;
  }

  @Override
  protected void sendCustomRequest() throws IOException {
    connection.setUseCaches(false);
    connection.setDoInput(true);

    // With nothing left to send, no output stream is opened and only the headers go out.
    if (count <= 0) {
      return;
    }
    connection.setDoOutput(true);
    // Fixed-length streaming sends the body without buffering it in memory and expects readStream
    // to write exactly count bytes.
    connection.setFixedLengthStreamingMode(count);
    readStream(connection.getOutputStream());
  }

  /**
   * Method 'readStream'
   *
   * @param httpStream httpStream
   * @throws IOException IOException
   */
  public abstract void readStream(OutputStream httpStream) throws IOException;

  @Override
  protected void setCustomHeaders() {
    // set count
    super.requestHeaders.put("Content-Length", String.valueOf(count));
    // The file size is the whole file, while the Content-Length above covers only this chunk.
    super.requestHeaders.put("X-Agc-File-Size", String.valueOf(fileSize));
    super.requestHeaders.put("X-Agc-File-Offset", String.valueOf(offset));
    // Metadata headers are written to the connection directly and skipped when empty, so unlike
    // the three above they bypass requestHeaders.
    if (metadata != null) {
      addHeader("X-Agc-Sha256", metadata.getSHA256Hash());
      addHeader("X-Agc-Cache-Control", metadata.getCacheControl());
      addHeader("X-Agc-Content-Disposition", metadata.getContentDisposition());
      addHeader("X-Agc-Content-Encoding", metadata.getContentEncoding());
      addHeader("X-Agc-Content-Language", metadata.getContentLanguage());
      addHeader("X-Agc-Content-Type", metadata.getContentType());
      if (metadata.getCustomMetadata() == null) {
        return;
      }
      for (Map.Entry<String, String> entry : metadata.getCustomMetadata().entrySet()) {
        addCustomHeader(entry.getKey(), entry.getValue());
      }
    }
  }

  private void addHeader(String key, String value) {
    if (StringUtil.isEmpty(key)) {
      return;
    }
    if (StringUtil.isEmpty(value)) {
      return;
    }
    super.connection.setRequestProperty(key, value);
  }

  /**
   * Custom metadata keys get the X-Agc-meta- prefix, e.g. key owner becomes X-Agc-meta-owner;
   * empty keys or values are skipped.
   */
  private void addCustomHeader(String key, String value) {
    if (StringUtil.isEmpty(key)) {
      return;
    }
    if (StringUtil.isEmpty(value)) {
      return;
    }
    super.connection.setRequestProperty("X-Agc-meta-" + key, value);
  }

  @Override
  public void receiveResponse() {
    receiveInputStream();
  }
}
