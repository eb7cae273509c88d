/*
 * Issues a GET to the builder's URI whose query string is built from the pairs given to
 * addRequestParams, and buffers a successful response body as text.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;

public class HttpListRequest extends HttpRequestClient {
  public HttpListRequest(HttpURLConnectionFactory factory, HttpRequestBuilder builder) {
    super(factory, builder);
  }

  @Override
  protected void setCustomParams() {
    // do nothing
  }

  @Override
  public void addRequestParams(String key, String value) {
    // Pairs with an empty key or value are dropped without notice. Pairs must be added before
    // call, because the URL is built from requestParams when the connection is opened.
    if (StringUtil.isEmpty(key)) {
      return;
    }
    if (StringUtil.isEmpty(value)) {
      return;
    }
    requestParams.put(key, value);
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
