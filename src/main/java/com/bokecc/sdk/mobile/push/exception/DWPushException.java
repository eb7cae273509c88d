/*
 * Checked exception whose getErrorMessage returns exactly the text passed to the constructor, via
 * Exception.getMessage.
 */
package com.bokecc.sdk.mobile.push.exception;

public class DWPushException extends Exception {

    public DWPushException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
