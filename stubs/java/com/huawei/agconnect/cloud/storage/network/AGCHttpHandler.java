// Stand-in for the cloud storage SDK (outside code, not served): the URL stream handler of request URLs; opens plain
// JDK connections for http and https.
package com.huawei.agconnect.cloud.storage.network;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class AGCHttpHandler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile()).openConnection();
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return new URL(url.getProtocol(), url.getHost(), url.getPort(), url.getFile()).openConnection(proxy);
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }
}
