// Stand-in for the secure-random helper (outside code, not served): the platform's strong random source.
package com.huawei.secure.android.common.encrypt.utils;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class EncryptUtil {
    private EncryptUtil() {
    }

    public static SecureRandom genSecureRandom() {
        try {
            return SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            return new SecureRandom();
        }
    }
}
