// Stand-in for the AGConnect auth token (outside code, not served).
package com.huawei.agconnect.core.service.auth;

public interface Token {
    String getTokenString();
}
