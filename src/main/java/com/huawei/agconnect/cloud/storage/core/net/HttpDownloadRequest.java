/*
 * Issues a GET for a file's bytes, optionally limited by an HTTP Range header and optionally
 * authorised by a token query parameter instead of the common credential headers. The response
 * body is not buffered here; it stays on the connection for getStream.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;

public class HttpDownloadRequest extends HttpRequestClient {
  /**
   * Null when built with the length constructor, so that request always uses the common credential
   * headers.
   */
  private String token;
  private long rangeStart;
  private long length;

  public HttpDownloadRequest(
      HttpURLConnectionFactory factory,
      HttpRequestBuilder builder,
      long rangeStart,
      long length) {
    super(factory, builder);
    this.rangeStart = rangeStart;
    this.length = length;
    this.token = null;
  }

  public HttpDownloadRequest(
      HttpURLConnectionFactory factory,
      HttpRequestBuilder builder,
      long rangeStart,
      String token) {
    super(factory, builder);
    this.rangeStart = rangeStart;
    this.token = token;
    this.length = 0;
  }

  @Override
  protected void setCustomParams() {
    // A non-empty token sets usedToken, which makes setCommonHeaders skip the Authorization,
    // access_token and app identity headers; the token travels as a query parameter instead.
    if (StringUtil.isEmpty(this.token)) {
      this.usedToken = false;
    } else {
      this.usedToken = true;
      this.requestParams.put("token", this.token);
    }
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
    // A positive start asks for everything from that byte on, e.g. rangeStart 1000 gives
    // bytes=1000-; any length is ignored in that case.
    if (rangeStart > 0) {
      requestHeaders.put("Range", "bytes=" + rangeStart + "-");
    }

    // From zero, a positive length asks for exactly that many bytes, e.g. length 1024 gives
    // bytes=0-1023; zero start with zero length sends no Range and fetches the whole file.
    if (rangeStart == 0 && length > 0) {
      requestHeaders.put("Range", "bytes=0-" + (length - 1));
    }
  }

  @Override
  public void receiveResponse() {
    // do nothing
  }
}
