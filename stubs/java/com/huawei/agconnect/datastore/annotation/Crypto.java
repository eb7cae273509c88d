// Stand-in for the AGConnect data-store crypto (outside code, not served): how a stored value is sealed.
package com.huawei.agconnect.datastore.annotation;

public interface Crypto {
    String encrypt(String plain);

    String decrypt(String sealed);
}
