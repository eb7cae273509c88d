// Stand-in for the cloud storage SDK (outside code, not served): makes the connection for a request URL.
package com.huawei.agconnect.cloud.storage.core.net.connection;

import com.huawei.agconnect.AGConnectInstance;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

public interface HttpURLConnectionFactory {
    HttpURLConnection createConnection(URL url, AGConnectInstance instance) throws IOException, NoSuchAlgorithmException;
}
