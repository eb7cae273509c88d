/*
 * Creates TLS sockets from its own SSLContext, which is initialised with one caller-supplied trust
 * manager and a secure random. It tunes each new socket's protocols and cipher suites before
 * handing it back. Every createSocket variant funnels into either the host-and-port form or the
 * layered-socket form. Both of those run configureSocket and record the socket's enabled suites,
 * which getSupportedCipherSuites then reports. Two shared host name verifiers are exposed for
 * connections that use this factory.
 */
package com.huawei.agconnect.cloud.storage.core.net.ssl;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.cloud.storage.core.net.ssl.util.ArrayUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class SecureSSLSocketFactory extends SSLSocketFactory {
    public static final X509HostnameVerifier browserCompatVerifier = new BrowserCompatHostnameVerifier();
    public static final X509HostnameVerifier strictVerifier = new StrictHostnameVerifier();
    private static volatile SecureSSLSocketFactory instance = null;

    private String[] enabledCiphers;
    private String[] whiteCiphers;
    private String[] blackCiphers;


    private SSLContext sslContext = null;
    private SSLSocket lastSocket = null;
    private Context context;

    public SecureSSLSocketFactory(X509TrustManager x509TrustManager) throws KeyManagementException, NoSuchAlgorithmException {

        // Only the given trust manager judges server certificate chains; null key managers leave
        // key selection to the provider default.
        sslContext = SSLUtil.createSSLContext();
        sslContext.init(null, new X509TrustManager[] {x509TrustManager}, EncryptUtil.genSecureRandom());
    }

    private void configureSocket(final Socket socket) {
        // With neither list set, the socket gets the default protocols and ciphers; otherwise
        // protocols are set first and then one cipher list is applied.
        if (ArrayUtil.isEmpty(whiteCiphers) && ArrayUtil.isEmpty(blackCiphers)) {
            Log.i("SecureSSLSocketFactory", "set default tls and cipher");
            if (socket instanceof SSLSocket) {
                SSLUtil.setDefaultTlsAndCiphers((SSLSocket) socket);
            }
        } else {
            Log.i("SecureSSLSocketFactory", "set white cipher or black cipher");
            if (socket instanceof SSLSocket) {
                SSLUtil.setTlsProtocols((SSLSocket) socket);
            }

            // the white list takes precedence over the black list
            if (!ArrayUtil.isEmpty(whiteCiphers)) {
                SSLUtil.setWhiteListCiphers((SSLSocket) socket, whiteCiphers);
            } else {
                SSLUtil.setBlackListCiphers((SSLSocket) socket, blackCiphers);
            }
        }
    }

    public Context getContext() {
        return this.context;
    }

    @Override
    public Socket createSocket(final String addr, int port) throws IOException {
        Log.i("SecureSSLSocketFactory", "createSocket: host , port");
        Socket socket = sslContext.getSocketFactory().createSocket(addr, port);
        if (socket instanceof SSLSocket) {
            configureSocket(socket);
            lastSocket = (SSLSocket) socket;
            // A copy of the latest socket's enabled suites is kept for getSupportedCipherSuites,
            // which returns an empty array until a socket has been made.
            enabledCiphers = lastSocket.getEnabledCipherSuites().clone();
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress inetAddress, int localPort) throws IOException {

        // The local address and port are not used; binding is left to the host-and-port form.
        return createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {

        // Passes the address as its textual IP form so the same configuration path runs.
        return createSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {

        return createSocket(host.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Log.i("SecureSSLSocketFactory", "createSocket: s , host , port , autoClose");
        // Layers TLS over an already-connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        Socket socket = sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        if (socket instanceof SSLSocket) {
            configureSocket(socket);
            lastSocket = (SSLSocket) socket;
            enabledCiphers = lastSocket.getEnabledCipherSuites().clone();
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports no defaults; only getSupportedCipherSuites reflects sockets made so far.
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        if (enabledCiphers != null) {
            return ArrayUtil.copy(enabledCiphers);
        } else {
            return new String[0];
        }
    }
}
