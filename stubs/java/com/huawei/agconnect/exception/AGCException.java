// Stand-in for the AGConnect base exception (outside code, not served): a message and a code.
package com.huawei.agconnect.exception;

public class AGCException extends Exception {
    private final int code;

    private final String errMsg;

    public AGCException(String errMsg, int code) {
        super(errMsg);
        this.errMsg = errMsg;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
