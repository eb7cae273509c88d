// Stand-in for the analytics bridge callback (outside code, not served).
package com.huawei.agconnect.common.api;

public interface HaSyncCallBack {
    void syncCallBack(int code, String oaid);
}
