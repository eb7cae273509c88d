// Stand-in for the cloud storage SDK (outside code, not served): reading a cancelled download stream.
package com.huawei.agconnect.cloud.storage.core;

import java.io.IOException;

public class CancelException extends IOException {
    public CancelException() {
        super("The operation was canceled.");
    }
}
