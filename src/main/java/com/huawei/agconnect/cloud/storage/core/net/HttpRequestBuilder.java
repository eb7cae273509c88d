/*
 * Holds the fixed settings of one HTTP request: the target URI, the connect and read timeouts, the
 * Android context used for the network check, and the default Connection and Accept-Encoding
 * headers. The nested Builder collects values with defaults of 60000 ms per timeout and keep-alive
 * on. build copies them into a new instance and requires a URI.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import android.content.Context;
import android.net.Uri;

import com.huawei.agconnect.cloud.storage.internal.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestBuilder {
  private Context context;

  private Uri uri;

  private Map<String, String> headers;

  private int connectTimeout;

  private int readTimeout;

  HttpRequestBuilder(Builder builder) {
    this.uri = builder.uri;
    this.connectTimeout = builder.connectTimeout;
    // Only one read timeout is kept: an upload builder takes uploadTimeout and the others take
    // readTimeout, e.g. setUpload(true) with setUploadTimeout(120000) gives 120000 ms whatever
    // setReadTimeout was.
    this.readTimeout = builder.upload ? builder.uploadTimeout : builder.readTimeout;
    this.headers = new HashMap<>();
    applyConnectionHeaders(builder.keepAlive);
    this.context = builder.context;
  }

  private void applyConnectionHeaders(boolean keepAlive) {
    // identity asks the server for an uncompressed body, and close asks it to end the connection
    // after the response.
    headers.put("Connection", keepAlive ? "keep-alive" : "close");
    headers.put("Accept-Encoding", "identity");
  }

  public Uri getUri() {
    return uri;
  }

  /**
   * Returns the live map; HttpRequestClient applies these entries before its own, so a per-request
   * header with the same name wins.
   */
  public Map<String, String> getHeaders() {
    return headers;
  }

  public int getConnectTimeout() {
    return connectTimeout;
  }

  public int getReadTimeout() {
    return readTimeout;
  }

  public Context getContext() {
    return context;
  }

  public static class Builder {
    private int connectTimeout = 60000;

    private int readTimeout = 60 * 1000;

    private Uri uri;

    private boolean keepAlive = true;
    private Context context;

    private int uploadTimeout = 60 * 1000;

    private boolean upload;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setConnectTimeout(int connectTimeout) {
      this.connectTimeout = StringUtil.checkPositiveValue(connectTimeout, "Connection timeout");
      return this;
    }

    /**
     * Despite its name, this changes the connect timeout only and leaves the read timeout
     * untouched.
     */
    public Builder setRequestTimeout(int requestTimeout) {
      return setConnectTimeout(requestTimeout);
    }

    /** The read timeout of an upload request (see setUpload). */
    public Builder setUploadTimeout(int uploadTimeout) {
      this.uploadTimeout = StringUtil.checkPositiveValue(uploadTimeout, "Upload timeout");
      return this;
    }

    /** An upload request waits for the server's reply up to the upload timeout. */
    public Builder setUpload(boolean upload) {
      this.upload = upload;
      return this;
    }

    public Builder setUri(Uri uri) {
      if (null == uri) {
        throw new NullPointerException("uri == null");
      }
      this.uri = uri;
      return this;
    }

    public Builder setKeepAlive(boolean keepAlive) {
      this.keepAlive = keepAlive;
      return this;
    }

    /**
     * A missing URI fails here with IllegalStateException, while setUri already rejects null with
     * NullPointerException.
     */
    public HttpRequestBuilder build() {
      if (null == this.uri) {
        throw new IllegalStateException("url == null");
      }
      return new HttpRequestBuilder(this);
    }

    public Builder setReadTimeout(int readTimeout) {
      this.readTimeout = StringUtil.checkPositiveValue(readTimeout, "Read timeout");
      return this;
    }
  }
}
