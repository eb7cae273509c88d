// Stand-in for the in-app messaging API (outside code, not served): a messaging error; code 2 means the server throttled the fetch.
package com.huawei.agconnect.appmessaging;

import com.huawei.agconnect.exception.AGCException;

public class AGCAppMessagingException extends AGCException {
    public AGCAppMessagingException(String message, int code) {
        super(message, code);
    }
}
