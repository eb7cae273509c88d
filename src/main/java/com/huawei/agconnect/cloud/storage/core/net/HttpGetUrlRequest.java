/*
 * Issues a GET to the builder's URI with the query parameter token=create and buffers a successful
 * response body as text. usedToken stays false, so the common credential headers are still sent.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;

public class HttpGetUrlRequest extends HttpRequestClient {
  public HttpGetUrlRequest(HttpURLConnectionFactory factory, HttpRequestBuilder builder) {
    super(factory, builder);
  }

  @Override
  protected void setCustomParams() {
    super.requestParams.put("token", "create");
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
    // do nothing
  }

  @Override
  public void receiveResponse() {
    receiveInputStream();
  }
}
