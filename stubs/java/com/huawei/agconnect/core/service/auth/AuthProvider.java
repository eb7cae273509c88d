// Plain stand-in for the AGConnect user-auth service (sign-in is a service that can't be had here); none is
// registered, so no user token is sent.
package com.huawei.agconnect.core.service.auth;

import com.huawei.hmf.tasks.Task;

public interface AuthProvider {
    Task<Token> getTokens();
}
