// Stand-in for the A/B-testing exception (outside code, not served).
package com.huawei.agconnect.abtest;

public class ABTestException extends Exception {
    public ABTestException(String message) {
        super(message);
    }
}
