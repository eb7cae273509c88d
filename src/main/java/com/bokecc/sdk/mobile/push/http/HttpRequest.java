/*
 * Holds a URL, a method code and form parameters for HttpUtil. Instances are made only through
 * HttpRequestBuilder.build() or copy(), and expose no setters.
 */
package com.bokecc.sdk.mobile.push.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

	public static class HttpRequestBuilder {
		private String url;
		private int method;
		private Map<String, String> params;

		public HttpRequestBuilder url(String url) {
			this.url = url;
			return this;
		}

		public HttpRequestBuilder addParam(String key, String value) {
			if (this.params == null) {
				synchronized (this) {
					if (this.params == null)
						this.params = new HashMap<String, String>();
				}
			}

			this.params.put(key, value);
			return this;
		}

		public HttpRequestBuilder params(Map<String, String> params) {
			if (this.params == null) {
				// Keeps the caller's map itself, so later addParam calls write into it.
				this.params = params;
			} else {
				this.params.putAll(params);
			}
			return this;
		}

		public HttpRequest build() {
			if (TextUtils.isEmpty(url)) {
				// Thrown for a null or empty URL.
				throw new NullPointerException("请调用url()对url进行初始化");
			}
			HttpRequest httpRequest = new HttpRequest(url);
			// The builder's method is copied as it stands; HttpUtil sends 2 as POST and any other
			// value as GET.
			httpRequest.method = method;
			httpRequest.params = params;
			return httpRequest;
		}

	}

	private String url;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	private int method = 1;

	private Map<String, String> params;

	private HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public HttpRequest copy() {
		HttpRequest request = new HttpRequest(this.url);
		request.method = this.method;
		// The params map is shared, not copied, so changes through one request show in the other.
		request.params = this.params;
		return request;
	}

}
