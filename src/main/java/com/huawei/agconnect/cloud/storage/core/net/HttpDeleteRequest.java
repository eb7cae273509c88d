/*
 * Issues a DELETE request to the builder's URI with no query parameters, request body or extra
 * headers. After the shared flow in HttpRequestClient.call, a 2xx response body is buffered into
 * the response text, while other statuses leave it unread.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;

public class HttpDeleteRequest extends HttpRequestClient {
  public HttpDeleteRequest(HttpURLConnectionFactory factory, HttpRequestBuilder builder) {
    super(factory, builder);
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
    return HttpMethod.DELETE;
  }

  @Override
  protected void setCustomHeaders() {
    // do nothing
  }

  @Override
  public void receiveResponse() {
    receiveInputStream();
  }
}
