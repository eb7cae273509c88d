/*
 * Opens a connection for a URL and, when the scheme is HTTPS, fits it with a TLS socket factory
 * and strict host name checking. That socket factory is built on the shared trust manager obtained
 * from the instance's Android context. Plain HTTP connections come back as opened. Setup failures
 * are logged first; a missing algorithm is then rethrown unchanged, while key, certificate and
 * keystore errors are wrapped in IOException, so callers face only the two declared exception
 * types.
 */
package com.huawei.agconnect.cloud.storage.core.net.connection;

import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.cloud.storage.core.net.ssl.SecureSSLSocketFactory;
import com.huawei.agconnect.cloud.storage.core.net.ssl.SecureX509SingleInstance;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class HttpURLConnectionFactoryImpl implements HttpURLConnectionFactory {
    private static final String TAG = "FactoryImpl";

    @Override
    public HttpURLConnection createConnection(URL url, AGConnectInstance agConnectInstance) throws IOException, NoSuchAlgorithmException {

        // The scheme match ignores case, so "HTTPS" also takes the TLS path.
        boolean isHttps = "https".equalsIgnoreCase(url.getProtocol());
        URLConnection urlConnection = url.openConnection();
        if (isHttps) {
            HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) urlConnection;

            try {
                // A new socket factory is made for each connection, but the trust manager behind
                // it is created once and reused.
                SecureSSLSocketFactory tlsSSLSocketFactory = new SecureSSLSocketFactory(SecureX509SingleInstance.getInstance(agConnectInstance.getContext()));
                httpsUrlConnection.setSSLSocketFactory(tlsSSLSocketFactory);
                httpsUrlConnection.setHostnameVerifier(SecureSSLSocketFactory.strictVerifier);
                return httpsUrlConnection;
            } catch (NoSuchAlgorithmException e) {
                Log.e(TAG, "NoSuchAlgorithmException exception when create sslSocketFactory ", e);
                throw e;
            } catch (KeyManagementException e) {
                Log.e(TAG, "KeyManagementException exception when create sslSocketFactory ", e);
                throw new IOException(e);
            } catch (CertificateException e) {
                Log.e(TAG, "CertificateException exception when create sslSocketFactory ", e);
                throw new IOException(e);
            } catch (KeyStoreException e) {
                Log.e(TAG, "KeyStoreException exception when create sslSocketFactory ", e);
                throw new IOException(e);
            }
        } else {
            // Non-HTTPS connections are only cast, so the URL's scheme must have a handler that
            // returns an HttpURLConnection.
            return (HttpURLConnection) urlConnection;
        }
    }
}
