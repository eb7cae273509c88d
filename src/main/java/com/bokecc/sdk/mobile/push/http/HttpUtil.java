/*
 * Sends HTTP requests asynchronously through one shared OkHttpClient and reports every outcome on
 * the main thread. request() checks connectivity, then builds a form POST for method 2 or a GET
 * with a URL-encoded query otherwise. Both rewrite the scheme to match the engine's secure setting
 * and replace the User-Agent. Before sending, redirect() may point the request at the server named
 * by a system property. Each result goes through deliverResult as a code: 200 for success, 2001
 * for cancellation, and 1001 to 1004 for the failure kinds.
 */
package com.bokecc.sdk.mobile.push.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.push.DWPushEngine;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtil {

	private static final String TAG = "HttpUtil";

	public static final String SERVER_PROPERTY = "bokecc.push.server";

	/**
	 * Platform default trust manager, used both for certificate checks and by TlsSocketFactory.
	 */
	private static X509TrustManager trustManager;

	/**
	 * request client
	 */
	private static OkHttpClient client;
	/**
	 * 主线程handler
	 */
	private static Handler mainHandler;

	static {
		// Any exception here is rethrown as a RuntimeException, so loading HttpUtil fails and the
		// class cannot be used.
		try {
			// 使用系统默认的证书校验
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init((KeyStore) null);
			trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
			// Every request made through enqueue shares this client, with a 10-second read,
			// connect and write timeout and full body logging.
			client = new OkHttpClient.Builder()
					.addInterceptor(new HttpLogInterceptor().setLevel(HttpLogInterceptor.LogLevel.BODY))
					.sslSocketFactory(new TlsSocketFactory(trustManager), trustManager)
					.readTimeout(10000L, TimeUnit.MILLISECONDS)
					.connectTimeout(10000L, TimeUnit.MILLISECONDS)
					.writeTimeout(10000L, TimeUnit.MILLISECONDS)
					.build();
		} catch (Exception e) {
			throw new RuntimeException("init okhttpclient failed");
		}

		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 禁掉无参构造方法,工具类强调不可以实例化
	 */
	private HttpUtil() {
		throw new UnsupportedOperationException();
	}

	public static Call request(Context context, HttpRequest request,
			HttpCallback callback) {
		// 没有网络
		if (!NetworkUtil.isNetworkAvailable(context)) {
			// Offline: failure code 1001 with a fixed message, and no Call is returned.
			deliverResult(1001, null,
					"\u8bbe\u5907\u6ca1\u6709\u8fde\u63a5\u5230\u7f51\u7edc,\u8bf7\u68c0\u67e5!!!", callback);
			return null;
		}

		// 按请求方式分发
		if (request.getMethod() == 2) {
			return postRequest(request, callback);
		} else {
			return getRequest(request, callback);
		}
	}

	/**
	 * 根据用户设置动态修改请求scheme
	 */
	private static String adjustScheme(String url) {
		// Chooses https or http for every request from DWPushEngine's secure setting.
		String newUrl;
		if (DWPushEngine.getInstance().isSecure()) {
			newUrl = toHttps(url);
		} else {
			newUrl = toHttp(url);
		}
		return newUrl;
	}

	private static String toHttps(String url) {
		String httpsUrl = url;
		if (!url.startsWith("https://") && url.startsWith("http:")) {
			httpsUrl = "https" + url.substring(url.indexOf(":"));
		}
		return httpsUrl;
	}

	private static String toHttp(String url) {
		String httpUrl = url;
		if (!url.startsWith("http://") && url.startsWith("https:")) {
			httpUrl = "http" + url.substring(url.indexOf(":"));
		}
		return httpUrl;
	}

	private static Call postRequest(HttpRequest request,
			final HttpCallback callback) {
		// An empty URL reports code 1004 to the callback.
		if (TextUtils.isEmpty(request.getUrl())) {
			deliverResult(1004, null,
					"url == null", callback);
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		// Every parameter becomes a form field; with none, an empty form body is posted.
		if (request.getParams() != null && request.getParams().size() >= 1) {
			for (Map.Entry<String, String> entry : request.getParams()
					.entrySet()) {
				formBuilder.add(entry.getKey(), entry.getValue());
			}
		}
		FormBody formBody = formBuilder.build();
		// Drops any User-Agent and sets the one built by getUserAgent().
		Request okRequest = new Request.Builder().post(formBody)
				.removeHeader("User-Agent")
				.header("User-Agent", getUserAgent())
				.url(adjustScheme(request.getUrl()))
				.build();

		return enqueue(okRequest, callback);
	}

	private static Call getRequest(HttpRequest request,
			final HttpCallback callback) {
		if (TextUtils.isEmpty(request.getUrl())) {
			deliverResult(1004, null,
					"url == null", callback);

		}

		try {
			String url = adjustScheme(request.getUrl());
			if (request.getParams() != null && request.getParams().size() >= 1) {
				// Only non-empty maps reach appendQuery, which relies on at least one entry to
				// trim the final '&'.
				url = appendQuery(url, request.getParams());
			}

			Request okRequest = new Request.Builder().get()
					.removeHeader("User-Agent")
					.header("User-Agent", getUserAgent())
					.url(url).build();

			return enqueue(okRequest, callback);
		} catch (IllegalArgumentException | NullPointerException
				| UnsupportedEncodingException e) {
			deliverResult(1004, null,
					e.getMessage(), callback);
		}

		return null;
	}

	/**
	 * Same result mapping as enqueue(), but on a caller-supplied client, so that client's own
	 * timeouts and interceptors apply.
	 */
	public static Call enqueueWithClient(OkHttpClient okHttpClient,
			Request request, final HttpCallback callback) {
		Call call = okHttpClient
				.newCall(redirect(request));
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// When the call is canceled, the outcome is reported as 2001, which reaches
				// onCanceled rather than onFailure.
				if (call.isCanceled()) {
					deliverResult(2001, null,
							null, callback);
				} else {
					LogUtil.e(TAG, "failure[" + e.getMessage() + "]");
					deliverResult(1002, null,
							"\u8bf7\u6c42\u5931\u8d25,\u8bf7\u91cd\u8bd5!!!", callback);
				}
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// A response arriving after cancellation has its body closed and is reported as
				// 2001.
				if (call.isCanceled()) {
					response.body().close();
					deliverResult(2001, null,
							null, callback);
				} else {
					// Success reads the whole body as a string on the OkHttp callback thread
					// before posting it.
					if (response.isSuccessful()) {
						deliverResult(200,
								response.body().string(), null,
								callback);
					} else {
						LogUtil.e(TAG, response.code() + "[" + response.message() + "]");
						// Non-2xx responses are closed without reading and reported as 1003.
						response.body().close();
						deliverResult(1003, null,
								"\u8bf7\u6c42\u54cd\u5e94\u5931\u8d25,\u8bf7\u91cd\u8bd5!!!", callback);
					}
				}
			}
		});

		return call;
	}

	private static Call enqueue(Request request,
			final HttpCallback callback) {
		// The Call made here is the one request() returns, so the caller can cancel it;
		// cancellation then surfaces as onCanceled.
		Call call = client.newCall(redirect(request));
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				if (call.isCanceled()) {
					deliverResult(2001, null,
							null, callback);
				} else {
					LogUtil.e(TAG, "failure[" + e.getMessage() + "]");
					deliverResult(1002, null,
							"\u8bf7\u6c42\u5931\u8d25,\u8bf7\u91cd\u8bd5!!!", callback);
				}
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				if (call.isCanceled()) {
					response.body().close();
					deliverResult(2001, null,
							null, callback);
				} else {
					if (response.isSuccessful()) {
						deliverResult(200,
								response.body().string(), null,
								callback);
					} else {
						LogUtil.e(TAG, response.code() + "[" + response.message() + "]");
						response.body().close();
						deliverResult(1003, null,
								"\u8bf7\u6c42\u54cd\u5e94\u5931\u8d25,\u8bf7\u91cd\u8bd5!!!", callback);
					}
				}
			}
		});

		return call;
	}

	/**
	 * When the system property {@value #SERVER_PROPERTY} is set (e.g. http://127.0.0.1:8090), the
	 * request keeps its path and query and goes to that address (scheme, host, port) instead.
	 */
	private static Request redirect(Request request) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.isEmpty()) {
			return request;
		}
		// HttpUrl.get throws IllegalArgumentException if the property is not a valid http or https
		// URL.
		HttpUrl target = HttpUrl.get(server);
		return request.newBuilder().url(request.url().newBuilder()
				.scheme(target.scheme()).host(target.host()).port(target.port()).build()).build();
	}

	private static String appendQuery(String url, Map<String, String> params)
			throws UnsupportedEncodingException {
		// Example: {a=1, b=2} gives "url?a=1&b=2", in map iteration order. Keys are appended as
		// given and values are URL-encoded as UTF-8.
		StringBuilder queryBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			queryBuilder.append(entry.getKey()).append("=")
					.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append("&");
		}

		// Removes the trailing '&' left by the loop.
		return url + "?"
				+ queryBuilder.delete(queryBuilder.length() - 1,
						queryBuilder.length()).toString();
	}

	/**
	 * Posts to the main looper so callbacks always run on the main thread; a null callback is
	 * silently skipped there.
	 */
	private static void deliverResult(final int code, final String body,
			final String message, final HttpCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}

				if (code == 200) {
					callback.onSuccess(body);
				} else if (code == 2001) {
					callback.onCanceled();
				} else {
					callback.onFailure(code, message);
				}
			}
		});
	}

	private static String userAgent;

	/**
	 * Built once and cached, in the form "vmName/vmVersion (Linux; Android release; manufacturer
	 * Build/id)".
	 */
	public static String getUserAgent() {
		if (userAgent == null) {
			userAgent = String.format(
					"%s/%s (Linux; Android %s; %s Build/%s)",
					System.getProperty("java.vm.name"),
					System.getProperty("java.vm.version"), Build.VERSION.RELEASE,
					Build.MANUFACTURER, Build.ID);
		}
		return userAgent;
	}

}
