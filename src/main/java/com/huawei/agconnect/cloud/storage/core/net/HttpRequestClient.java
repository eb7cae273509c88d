/*
 * Runs one HTTP request over HttpURLConnection as a fixed template, with subclasses supplying the
 * method, query parameters, headers, body and response handling through abstract hooks. call
 * checks connectivity, builds the URL from requestParams, opens the connection, applies builder
 * headers and then request headers, lets the subclass write a body, and records status, response
 * headers, content length and success. Failures become non-positive status codes plus a stored
 * exception, and a first-attempt failure may switch the request to another URL. Results are then
 * read on the same instance through getters, completeTask, receiveInputStream or getStream.
 */
package com.huawei.agconnect.cloud.storage.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.StorageException;
import com.huawei.agconnect.cloud.storage.core.net.config.ClientCallConfig;
import com.huawei.agconnect.cloud.storage.core.net.config.HttpConfig;
import com.huawei.agconnect.cloud.storage.core.net.config.ReferenceConfig;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactory;
import com.huawei.agconnect.cloud.storage.core.net.connection.HttpURLConnectionFactoryImpl;
import com.huawei.agconnect.cloud.storage.core.net.ssl.util.UrlStorageUtil;
import com.huawei.agconnect.cloud.storage.internal.common.AGConnectStorageConfig;
import com.huawei.agconnect.cloud.storage.internal.common.detection.PreDetection;
import com.huawei.agconnect.cloud.storage.internal.common.utils.CredentialUtil;
import com.huawei.agconnect.cloud.storage.network.AGCHttpHandler;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class HttpRequestClient {
  private static final String TAG = "HttpRequestClient";
  /**
   * Positive, so a missing network never triggers the URL switch in call.
   */
  private static final int STATUS_CODE_NETWORK_NOT_AVAILABLE = 15;
  protected Map<String, String> requestHeaders;
  protected Map<String, String> requestParams;
  protected HttpURLConnection connection;
  /**
   * Set by a subclass in setCustomParams; true suppresses the credential and app identity headers
   * in setCommonHeaders.
   */
  protected boolean usedToken;
  private HttpURLConnectionFactory factory;
  protected HttpRequestBuilder builder;
  private String responseText;
  /**
   * 0 until a response or failure is recorded; -1 marks a failure before any response code, -2 a
   * socket timeout and 15 no network.
   */
  private int statusCode;
  private Map<String, List<String>> responseHeaders;
  private Exception messageException;
  private String requestId;
  private long contentLength;
  private boolean isSuccess;
  private InputStream inputStream;

  /**
   * constructor
   *
   * @param factory {@link HttpURLConnectionFactory}
   * @param builder {@link HttpRequestBuilder}
   */
  public HttpRequestClient(HttpURLConnectionFactory factory, HttpRequestBuilder builder) {
    this.requestHeaders = new HashMap<>();
    this.requestParams = new HashMap<>();
    this.usedToken = false;
    // Starting with an empty map lets getErrorCode and getHeaderValueByKey run before any response
    // has arrived.
    this.responseHeaders = new HashMap<>();
    PreDetection.checkNotNull(builder);
    // A null factory falls back to HttpURLConnectionFactoryImpl.
    this.factory = null == factory ? new HttpURLConnectionFactoryImpl() : factory;
    this.builder = builder;
  }

  /**
   * 添加参数
   *
   * <p>Method 'addRequestParams'
   *
   * @param key key
   * @param value value
   */
  public abstract void addRequestParams(String key, String value);

  /**
   * 发送请求
   *
   * <p>Method 'call'
   *
   * @param callConfig {@link ClientCallConfig}
   */
  public void call(ClientCallConfig callConfig) {
    ReferenceConfig referenceConfig = ReferenceConfig.getInstance();
    // Only the exception is reset; statusCode keeps any value from an earlier call on this
    // instance until it is overwritten.
    messageException = null;
    // Without a connected network the call stops with status 15 and a SocketException, and no
    // connection is opened.
    if (!hasActiveNetwork(builder.getContext())) {
      return;
    }
    // The order matters: parameters must exist before startConnection builds the URL, the method
    // and headers before sendCustomRequest opens the output stream, and the body must be sent
    // before the response code is read.
    try {
      setCustomParams();
      startConnection(callConfig.getReference().getAGConnectInstance());
      setCustomMethod();
      setCommonHeaders(callConfig.getReference().getAGConnectInstance());
      setCustomHeaders();
      assembleRequestHeaders();
      sendCustomRequest();
      receiveCommonResponse();
    } catch (IOException | RuntimeException e) {
      Log.e(
          TAG,
          "call request failed, method:"
              + getCustomMethod().name()
              + ", uri:"
              + builder.getUri(),
          e);
      // A timeout always becomes -2; other failures become -1 only when no status is recorded yet,
      // so an existing status is kept.
      if (e instanceof SocketTimeoutException) {
        this.statusCode = -2;
      } else if (this.statusCode == 0) {
        this.statusCode = -1;
      }
      this.messageException = e;
      // Only the first attempt with no HTTP status, on a reference without an overridden URI,
      // switches URL; e.g. a timeout at index 1 gives -2 and a switch. This call does not resend,
      // so the new URL is used by later calls.
      if (callConfig.getIndex() == 1
          && this.statusCode <= 0
          && !referenceConfig.isSet(callConfig.getReference())) {
        changeUrl(callConfig);
      }
    } catch (NoSuchAlgorithmException e) {
      Log.e(
          TAG,
          "call request failed, method:"
              + getCustomMethod().name()
              + ", uri:"
              + builder.getUri(),
          e);
    }
  }

  protected abstract void setCustomParams();

  protected abstract void sendCustomRequest() throws IOException;

  protected abstract HttpMethod getCustomMethod();

  protected abstract void setCustomHeaders();

  /**
   * Method 'receiveResponse'
   */
  public abstract void receiveResponse();

  /**
   * Advances the call config, replaces builder with the one UrlStorageUtil.switchUrl returns for
   * the current URI, and records the new URI for the reference in ReferenceConfig. The stored
   * exception is then cleared, while statusCode stays non-positive.
   */
  private void changeUrl(ClientCallConfig clientCallConfig) {
    Log.w(
        TAG,
        "switch url "
            + builder.getUri()
            + ", status code "
            + statusCode
            + ", retryTimes = "
            + clientCallConfig.getIndex());
    clientCallConfig.advance();
    builder =
        UrlStorageUtil.getInstance()
            .switchUrl(
                clientCallConfig.getReference().getAGConnectInstance(),
                builder.getUri(),
                builder);
    ReferenceConfig.getInstance()
        .overrideUri(clientCallConfig.getReference(), builder.getUri());
    this.messageException = null;
  }

  /**
   * A fresh trace id is generated on every call and copied to requestId in assembleRequestHeaders,
   * so getTraceId reflects the latest attempt.
   */
  private void setCommonHeaders(AGConnectInstance instance) {
    AGConnectStorageConfig options = new AGConnectStorageConfig(instance);
    requestHeaders.put("User-Agent", options.getUserAgent());
    if (!this.usedToken) {
      requestHeaders.put(
          "Authorization", "Bearer " + CredentialUtil.getCredential(instance));
      requestHeaders.put("access_token", CredentialUtil.getAccessToken(instance));
      requestHeaders.put("app_id", options.getAppId());
      requestHeaders.put("client_id", options.getClientId());
      requestHeaders.put("productId", options.getProductId());
    }
    requestHeaders.put("X-Agc-Trace-Id", UUID.randomUUID().toString());
  }

  private void startConnection(AGConnectInstance instance)
      throws IOException, NoSuchAlgorithmException {
    // The URL, including query parameters, is fixed here, so changes to requestParams after this
    // point are not sent.
    connection = this.factory.createConnection(url(), instance);
    connection.setConnectTimeout(builder.getConnectTimeout());
    connection.setReadTimeout(builder.getReadTimeout());
  }

  private void setCustomMethod() {
    try {
      // An unsupported method name is only logged, and the connection keeps its previous method.
      connection.setRequestMethod(this.getCustomMethod().name());
    } catch (ProtocolException e) {
      Log.e(TAG, "unsupported method.");
    }
  }

  private void setRequestHeaders(Map<String, String> headers) {
    if (null == headers) {
      return;
    }
    for (Map.Entry<String, String> entry : headers.entrySet()) {
      connection.setRequestProperty(entry.getKey(), entry.getValue());
    }
  }

  /**
   * Builder headers go first and requestHeaders second, so for a shared name the per-request value
   * replaces the default through setRequestProperty.
   */
  private void assembleRequestHeaders() {
    setRequestHeaders(builder.getHeaders());
    setRequestHeaders(requestHeaders);
    requestId = requestHeaders.get("X-Agc-Trace-Id");
  }

  private void receiveCommonResponse() throws IOException {
    // A non-2xx code is recorded here without any exception; connection failures thrown by
    // getResponseCode land in the catch in call.
    statusCode = connection.getResponseCode();
    responseHeaders = connection.getHeaderFields();
    calculateContentLength();
    isSuccess = isSuccessful();
  }

  private void calculateContentLength() {
    // getContentLengthLong gives -1 when the length is unknown.
    this.contentLength = connection.getContentLengthLong();
  }

  /**
   * Reads the first Content-Length value; an absent header gives -1, and a non-numeric value
   * throws NumberFormatException.
   */
  private long getContentLengthFromHeader() {
    List<String> values = responseHeaders.get("Content-Length");
    if (values != null && !values.isEmpty()) {
      String value = values.get(0);
      if (value != null) {
        return Long.parseLong(value, 10);
      }
    }
    return -1L;
  }

  /**
   * 完成任务
   *
   * @param <TResult> TResult
   * @param taskCompletionSource TaskCompletionSource
   * @param value value
   */
  public <TResult> void completeTask(
      TaskCompletionSource<TResult> taskCompletionSource, TResult value) {
    // The task succeeds only with a 2xx status and no stored exception; otherwise the exception,
    // which may be null, goes with the status code to StorageException.fromException.
    Exception exception = getException();
    if (isSuccess() && exception == null) {
      taskCompletionSource.setResult(value);
    } else {
      taskCompletionSource.setException(
          StorageException.fromException(exception, getStatusCode()));
    }
  }

  protected void receiveInputStream() {
    // Non-2xx bodies are not read and responseText stays null, while the error body remains
    // available through getStream.
    if (!isSuccess()) {
      return;
    }
    String responseString = null;
    BufferedReader bufferedReader = null;
    InputStream inputStream = null;
    try {
      inputStream = connection.getInputStream();
      bufferedReader = new BufferedReader(
          new InputStreamReader(inputStream, HttpConfig.charset));
      // 创建StringBuilder对象存储数据
      StringBuilder responseBuilder = new StringBuilder();

      // 循环读取数据
      String line;
      // readLine drops line terminators, so a body with lines a and b is stored as ab.
      while ((line = bufferedReader.readLine()) != null) {
        responseBuilder.append(line);
      }
      responseString = responseBuilder.toString();
      this.responseText = responseString;
    } catch (IOException e) {
      Log.e(TAG, "Failed to receive stream", e);
    } finally {
      this.close(inputStream);
      this.close(bufferedReader);
    }
  }

  public void close(Closeable closeable) {
    if (null != closeable) {
      try {
        closeable.close();
      } catch (IOException e) {
        Log.e(TAG, "Unable to close stream!", e);
      }
    }
  }

  /**
   * Returns false, with status 15 and a SocketException, when the connectivity service is missing
   * or no active network is connected.
   */
  private boolean hasActiveNetwork(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (null == cm) {
      messageException = new SocketException("Network is unavailable");
      statusCode = STATUS_CODE_NETWORK_NOT_AVAILABLE;
      return false;
    } else {
      // 获取活动网络连接信息
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();
      if (networkInfo == null || !networkInfo.isConnected()) {
        messageException = new SocketException("Network is unavailable");
        statusCode = STATUS_CODE_NETWORK_NOT_AVAILABLE;
        return false;
      }
      return true;
    }
  }

  /**
   * Method 'getResponseText'
   *
   * @return String
   */
  public String getResponseText() {
    return responseText;
  }

  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Method 'getHeaderFields'
   *
   * @return Map
   */
  public Map<String, List<String>> getHeaderFields() {
    return responseHeaders;
  }

  /**
   * Method 'getHeaderValueByKey'
   *
   * @param fieldName fieldName
   * @return String
   */
  public String getHeaderValueByKey(String fieldName) {
    // Looks the name up exactly as given and returns its first value, or null when the header is
    // absent or has no values.
    if (null != this.responseHeaders) {
      List<String> values = this.responseHeaders.get(fieldName);
      if (null != values && values.size() > 0) {
        return values.get(0);
      }
    }
    return null;
  }

  /**
   * Method 'getException'
   *
   * @return Exception
   */
  public Exception getException() {
    return messageException;
  }

  public int getErrorCode() {
    // A server Error-Code header takes precedence over the HTTP status; its first value must be an
    // integer, or Integer.parseInt throws.
    if (this.getHeaderFields().containsKey("Error-Code")) {
      return Integer.parseInt(this.getHeaderFields().get("Error-Code").get(0));
    }
    return this.getStatusCode();
  }

  public String getTraceId() {
    return requestId;
  }

  /**
   * Method 'getContentLength'
   *
   * @return long
   */
  public long getContentLength() {
    return contentLength;
  }

  public boolean isSuccess() {
    return isSuccess;
  }

  public void disconnect() {
    if (null != connection) {
      connection.disconnect();
    }
  }

  /**
   * get input stream
   *
   * @return InputStream
   * @throws IOException {@link IOException}
   */
  public InputStream getStream() throws IOException {
    // The stream is fetched once and cached: the body for a 2xx status, otherwise the error
    // stream, which HttpURLConnection may return as null.
    if (this.inputStream == null) {
      this.inputStream = isSuccess() ? connection.getInputStream() : connection.getErrorStream();
    }
    return this.inputStream;
  }

  /**
   * Method 'getUri'
   *
   * @return Uri
   */
  public Uri getUri() {
    return builder.getUri();
  }

  /**
   * Appends each requestParams entry as an encoded query parameter in HashMap iteration order,
   * e.g. a URI ending in /file with token=create becomes /file?token=create. The result is parsed
   * with AGCHttpHandler as its stream handler.
   */
  private URL url() throws MalformedURLException {
    Uri uri = builder.getUri();
    if (null != requestParams) {
      Uri.Builder urlBuilder = uri.buildUpon();
      for (Map.Entry<String, String> entry : requestParams.entrySet()) {
        urlBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
      }
      uri = urlBuilder.build();
    }
    return new URL(null, uri.toString(), new AGCHttpHandler());
  }

  private boolean isSuccessful() {
    // Any 2xx status counts, e.g. 206 for a ranged download, while 304 and redirects do not.
    return statusCode >= 200 && statusCode < 300;
  }
}
