// Plain stand-in for the AGConnect client-credential service (sign-in is a service that can't be had here):
// the token is the config's client/client_id with the prefix "client-", which the local stand-in servers accept.
package com.huawei.agconnect.core.service.auth;

import com.huawei.hmf.tasks.Task;

public interface CredentialsProvider {
    Task<Token> getTokens();
}
