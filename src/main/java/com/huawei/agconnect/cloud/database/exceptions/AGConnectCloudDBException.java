package com.huawei.agconnect.cloud.database.exceptions;

import com.huawei.agconnect.exception.AGCException;

/**
 * AGC Cloud DB Exception.
 */
public class AGConnectCloudDBException extends AGCException {
    private static final long serialVersionUID = 1L;

    /** Internal error codes. */
    @Deprecated
    public static final int OK = 0;
    @Deprecated
    public static final int RESOURCE_EXHAUSTED = 1;
    @Deprecated
    public static final int TIMEOUT = 2;
    @Deprecated
    public static final int FAILED_PRECONDITION = 3;
    @Deprecated
    public static final int PERMISSION_DENIED = 4;
    @Deprecated
    public static final int UNKNOWN = 5;
    @Deprecated
    public static final int DATA_SIZE_OVERFLOW = 6;
    @Deprecated
    public static final int USER_KEY_ILLEGALITY = 7;
    @Deprecated
    public static final int DATA_ENCRYPTION_KEY_CHANGED = 8;

    /**
     * AGConnectCloudDBException: constructor function.
     *
     * @param message message
     * @param code error code
     */
    public AGConnectCloudDBException(String message, int code) {
        // The code is stored as given; nothing limits it to the deprecated constants above.
        super(message, code);
    }

    /**
     * getCode: get error code for cloud database.
     *
     * @return error code
     */
    @Override
    public int getCode() {
        return super.getCode();
    }

    /**
     * getErrMsg: get error message.
     *
     * @return error message
     */
    @Override
    public String getErrMsg() {
        return super.getErrMsg();
    }

    /**
     * getMessage: get error code and error message.
     *
     * @return error code and error message
     */
    @Override
    public String getMessage() {
        // The text is built from the overridden getters, so code 4 with message "denied" gives
        // "code: 4 message: denied".
        return "code: " + getCode() + " message: " + getErrMsg();
    }
}
