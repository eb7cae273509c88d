// Plain stand-in for an AGConnect Auth user (sign-in is a service that can't be had here).
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

public interface AGConnectUser {
    String getUid();

    Task<TokenResult> getToken(boolean forceRefresh);
}
