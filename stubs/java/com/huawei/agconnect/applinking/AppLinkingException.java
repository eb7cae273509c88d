// Stand-in for the App Linking exception (outside code, not served).
package com.huawei.agconnect.applinking;

import com.huawei.agconnect.exception.AGCException;

public class AppLinkingException extends AGCException {
    public AppLinkingException(String message, int code) {
        super(message, code);
    }
}
