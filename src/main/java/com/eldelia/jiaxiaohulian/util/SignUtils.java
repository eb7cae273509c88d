/*
 * Signs a string with an RSA private key given as Base64 PKCS8 text, hashing its UTF-8 bytes with
 * SHA1 with RSA, and returns the signature as one line of Base64.
 */
package com.eldelia.jiaxiaohulian.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝订单的 RSA 签名（SHA1WithRSA，PKCS8 私钥的 Base64）
 */
public class SignUtils {
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * 签名失败（私钥无效）时返回 null
     */
    public static String sign(String content, String privateKey) {
        try {
            // Bad Base64, a key that isn't PKCS8 RSA, or a null argument all throw inside the try,
            // so each of them ends as a null result.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(key);
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the signature on one line; DEFAULT would insert a line break every 76
            // characters.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
