/*
 * Queries or updates a file's metadata with a GET whose metadata query parameter names the
 * operation, and buffers a successful response body as text. A null FileMetadata selects query,
 * which sends no extra headers. Otherwise update sends the standard content fields as X-Agc
 * headers and each custom entry as an X-Agc-meta- header.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.FileMetadata;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;

import java.util.Map;

public class HttpMetadataRequest extends HttpRequestClient {
  private FileMetadata metadata;
  private String operation;

  public HttpMetadataRequest(
      HttpURLConnectionFactory factory, HttpRequestBuilder builder, FileMetadata metadata) {
    super(factory, builder);
    // The operation is fixed here, so one instance always performs the same kind of request.
    if (metadata == null) {
      this.operation = "query";
      this.metadata = null;
    } else {
      this.operation = "update";
      this.metadata = metadata;
    }
  }

  @Override
  protected void setCustomParams() {
    super.requestParams.put("metadata", this.operation);
  }

  @Override
  public void addRequestParams(String key, String value) {
    // do nothing
  }

  @Override
  protected void sendCustomRequest() {
    // do nothing
  }

  @Override
  protected HttpMethod getCustomMethod() {
    return HttpMethod.GET;
  }

  @Override
  protected void setCustomHeaders() {
    if ("query".equalsIgnoreCase(operation)) {
      return;
    }

    // These go through requestHeaders and are applied later in assembleRequestHeaders, whereas the
    // custom entries below are written to the connection at once; that works only because
    // setCustomHeaders runs after startConnection.
    super.requestHeaders.put("X-Agc-Cache-Control", metadata.getCacheControl());
    super.requestHeaders.put("X-Agc-Content-Disposition", metadata.getContentDisposition());
    super.requestHeaders.put("X-Agc-Content-Encoding", metadata.getContentEncoding());
    super.requestHeaders.put("X-Agc-Content-Language", metadata.getContentLanguage());
    super.requestHeaders.put("X-Agc-Content-Type", metadata.getContentType());
    if (metadata.getCustomMetadata() == null) {
      return;
    }
    for (Map.Entry<String, String> entry : metadata.getCustomMetadata().entrySet()) {
      addCustomHeader(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Skips entries with an empty key or value; e.g. key color with value red becomes the header
   * X-Agc-meta-color: red.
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
