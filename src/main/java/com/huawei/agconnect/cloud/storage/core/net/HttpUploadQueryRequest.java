/*
 * Opens a resumable upload session with a bodiless POST that announces the total file size and,
 * when the metadata has one, its SHA-256 hash. A successful response body is then buffered as
 * text. No other metadata fields are sent by this request.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.FileMetadata;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;

import java.util.Locale;

public class HttpUploadQueryRequest extends HttpRequestClient {
  private long fileSize;
  private FileMetadata metadata;

  public HttpUploadQueryRequest(
      HttpURLConnectionFactory factory,
      HttpRequestBuilder builder,
      long fileSize,
      FileMetadata metadata) {
    super(factory, builder);
    this.fileSize = fileSize;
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
  protected void sendCustomRequest() {
    // do nothing
  }

  @Override
  protected HttpMethod getCustomMethod() {
    return HttpMethod.POST;
  }

  @Override
  protected void setCustomHeaders() {
    // The header name is lowercased with a fixed locale, so the result does not depend on the
    // device's locale.
    super.requestHeaders.put("X-Agc-Upload-Protocol".toLowerCase(Locale.ENGLISH), "resumable");
    super.requestHeaders.put("X-Agc-File-Size", String.valueOf(fileSize));
    if (metadata != null && metadata.getSHA256Hash() != null) {
      super.requestHeaders.put("X-Agc-Sha256", metadata.getSHA256Hash());
    }
  }

  @Override
  public void receiveResponse() {
    receiveInputStream();
  }
}
