// Stand-in for the Polyv live SDK's IPLVSceneLoginManager (com.plv.livescenes, vendor repository only).
package com.plv.livescenes.feature.login;

import com.plv.livescenes.feature.login.model.PLVLoginVO;

public interface IPLVSceneLoginManager {

    void loginLiveNew(String appId, String appSecret, String userId, String channelId, OnLoginListener<PLVLiveLoginResult> listener);

    void loginStreamerNew(String channelId, String password, OnLoginListener<PLVLoginVO> listener);

    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String errorMsg, Throwable error);
    }
}
