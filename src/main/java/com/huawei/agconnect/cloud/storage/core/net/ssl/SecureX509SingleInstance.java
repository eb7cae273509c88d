/*
 * Lazily builds one process-wide trust manager from the first context passed in and returns that
 * same instance on every later call, whatever context those calls give.
 */
package com.huawei.agconnect.cloud.storage.core.net.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class SecureX509SingleInstance {
    private static volatile SecureX509TrustManager instance = null;

    private SecureX509SingleInstance() {}

    public static SecureX509TrustManager getInstance(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {

        // Double-checked locking on a volatile field: the unlocked check skips the lock once the
        // instance exists, and the locked check stops two threads from both constructing one.
        if (instance == null) {
            synchronized (SecureX509SingleInstance.class) {
                if (instance == null) {
                    instance = new SecureX509TrustManager(context);
                }
            }
        }


        return instance;
    }

}
