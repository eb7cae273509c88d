// Stand-in for the cloud storage SDK (outside code, not served): TLS context and socket settings (TLS 1.2 and 1.3 only).
package com.huawei.agconnect.cloud.storage.core.net.ssl;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class SSLUtil {
    private static final List<String> PROTOCOLS = Arrays.asList("TLSv1.2", "TLSv1.3");

    private SSLUtil() {
    }

    public static SSLContext createSSLContext() throws NoSuchAlgorithmException {
        return SSLContext.getInstance("TLS");
    }

    public static void setTlsProtocols(SSLSocket socket) {
        List<String> enabled = new ArrayList<>();
        for (String protocol : socket.getSupportedProtocols()) {
            if (PROTOCOLS.contains(protocol)) {
                enabled.add(protocol);
            }
        }
        socket.setEnabledProtocols(enabled.toArray(new String[0]));
    }

    public static void setDefaultTlsAndCiphers(SSLSocket socket) {
        setTlsProtocols(socket);
    }

    public static void setWhiteListCiphers(SSLSocket socket, String[] whiteList) {
        List<String> allowed = Arrays.asList(whiteList);
        List<String> enabled = new ArrayList<>();
        for (String cipher : socket.getEnabledCipherSuites()) {
            if (allowed.contains(cipher)) {
                enabled.add(cipher);
            }
        }
        socket.setEnabledCipherSuites(enabled.toArray(new String[0]));
    }

    public static void setBlackListCiphers(SSLSocket socket, String[] blackList) {
        List<String> refused = Arrays.asList(blackList);
        List<String> enabled = new ArrayList<>();
        for (String cipher : socket.getEnabledCipherSuites()) {
            if (!refused.contains(cipher)) {
                enabled.add(cipher);
            }
        }
        socket.setEnabledCipherSuites(enabled.toArray(new String[0]));
    }
}
