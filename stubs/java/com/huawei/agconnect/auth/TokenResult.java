// Plain stand-in for an AGConnect Auth token result (sign-in is a service that can't be had here).
package com.huawei.agconnect.auth;

public interface TokenResult {
    String getToken();
}
