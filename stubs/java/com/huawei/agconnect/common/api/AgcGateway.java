// Stand-in for the AGConnect gateway client (outside code, not served): posts JSON to a path under the config's
// server address "agcgw/url" (a setting; the file holds a placeholder) with the app's client headers.
package com.huawei.agconnect.common.api;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptions;
import com.huawei.agconnect.exception.AGCNetworkException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class AgcGateway {
    /** A reply: its HTTP status and body. */
    public static final class Reply {
        public final int code;

        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private AgcGateway() {
    }

    /** The gateway address: "agcgw/url", with https:// added when it names a host only. */
    public static String baseUrl() {
        String url = AGConnectInstance.getInstance().getOptions().getString("agcgw/url", "localhost");
        return url.contains("://") ? url : "https://" + url;
    }

    /** Posts the body to baseUrl() + path; a timeout is an AGCNetworkException with code 0. */
    public static Reply post(String path, String body, Map<String, String> headers) throws AGCNetworkException {
        AGConnectOptions options = AGConnectInstance.getInstance().getOptions();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            connection.setRequestProperty("app_id", options.getString("client/app_id", ""));
            connection.setRequestProperty("client_id", options.getString("client/client_id", ""));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        reply.write(buffer, 0, n);
                    }
                }
            }
            connection.disconnect();
            return new Reply(code, new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (SocketTimeoutException e) {
            throw new AGCNetworkException("timeout: " + e.getMessage(), 0);
        } catch (IOException e) {
            throw new AGCNetworkException("network error: " + e.getMessage(), 1);
        }
    }
}
