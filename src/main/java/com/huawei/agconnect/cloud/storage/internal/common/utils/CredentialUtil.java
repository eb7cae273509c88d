/*
 * Fetches token strings from the AGConnect auth and credentials services, waiting up to 30 seconds
 * on each service's token task. Both methods return an empty string instead of throwing when the
 * token or its string is missing, or when the wait fails, times out or is interrupted. Each
 * failure is logged.
 */
package com.huawei.agconnect.cloud.storage.internal.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.core.service.auth.AuthProvider;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Authentication information obtaining tool class.
 * Function: Obtain the token or credential.
 */
public class CredentialUtil {

    public static String getAccessToken(AGConnectInstance agConnect) {
        String accessToken = "";
        AuthProvider authProvider = agConnect.getService(AuthProvider.class);
        try {
            // Blocks the calling thread until the token task finishes or 30000 ms pass. A timeout
            // raises TimeoutException, and the catch turns it into the empty result.
            Token token = Tasks.await(authProvider.getTokens(), 30000, TimeUnit.MILLISECONDS);
            if (token != null && !TextUtils.isEmpty(token.getTokenString())) {
                accessToken = token.getTokenString();
            }
        } catch (ExecutionException | InterruptedException | TimeoutException | RuntimeException e) {
            Log.e("CredentialUtil", "failed to get current access token.");
        }
        return accessToken;
    }

    public static String getCredential(AGConnectInstance agConnect) {
        String accessToken = "";
        CredentialsProvider credentialsProvider = agConnect.getService(CredentialsProvider.class);
        try {
            Token token = Tasks.await(credentialsProvider.getTokens(), 30000, TimeUnit.MILLISECONDS);
            // No null check here: a null token throws NullPointerException, which is caught as a
            // RuntimeException, so the result is still empty.
            if (!TextUtils.isEmpty(token.getTokenString())) {
                accessToken = token.getTokenString();
            }
        } catch (ExecutionException | InterruptedException | TimeoutException | RuntimeException e) {
            Log.e("CredentialUtil", "failed to get current credential.");
        }
        return accessToken;
    }

}
