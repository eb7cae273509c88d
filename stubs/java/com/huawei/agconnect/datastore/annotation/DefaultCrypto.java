// Stand-in for the AGConnect data-store crypto (outside code, not served): AES-GCM with a random key kept in
// the app's private preferences under this class's alias.
package com.huawei.agconnect.datastore.annotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.agconnect.AGConnectInstance;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DefaultCrypto implements Crypto {
    private static final String KEY_FILE = "com.huawei.agconnect.keys";

    private SecretKeySpec key;

    protected String keyAlias() {
        return "default";
    }

    private synchronized SecretKeySpec key() {
        if (key == null) {
            SharedPreferences preferences = AGConnectInstance.getInstance().getContext()
                    .getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
            String stored = preferences.getString(keyAlias(), null);
            byte[] bytes;
            if (stored == null) {
                bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                preferences.edit().putString(keyAlias(), Base64.encodeToString(bytes, Base64.NO_WRAP)).commit();
            } else {
                bytes = Base64.decode(stored, Base64.NO_WRAP);
            }
            key = new SecretKeySpec(bytes, "AES");
        }
        return key;
    }

    @Override
    public String encrypt(String plain) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String decrypt(String sealed) {
        try {
            byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
