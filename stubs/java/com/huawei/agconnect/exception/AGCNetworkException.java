// Stand-in for the AGConnect network exception (outside code, not served); code 0 means a timeout.
package com.huawei.agconnect.exception;

public class AGCNetworkException extends AGCException {
    public AGCNetworkException(String errMsg, int code) {
        super(errMsg, code);
    }
}
