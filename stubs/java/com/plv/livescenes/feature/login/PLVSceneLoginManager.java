// Stand-in for the Polyv live SDK's PLVSceneLoginManager (com.plv.livescenes, vendor repository only). The live
// service can't be had: a login with a channel (and, for a streamer, a password) succeeds at once as an ordinary
// channel, with the channel's own id as the streamer's account; one without them fails as the service would refuse it.
package com.plv.livescenes.feature.login;

import android.text.TextUtils;

import com.plv.livescenes.config.PLVLiveChannelType;
import com.plv.livescenes.feature.login.model.PLVLoginVO;

public class PLVSceneLoginManager implements IPLVSceneLoginManager {

    @Override
    public void loginLiveNew(String appId, String appSecret, String userId, String channelId, OnLoginListener<PLVLiveLoginResult> listener) {
        if (TextUtils.isEmpty(channelId)) {
            listener.onLoginFailed("频道号不能为空", new IllegalArgumentException("channelId"));
            return;
        }
        listener.onLoginSuccess(new PLVLiveLoginResult(PLVLiveChannelType.ALONE));
    }

    @Override
    public void loginStreamerNew(String channelId, String password, OnLoginListener<PLVLoginVO> listener) {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(password)) {
            listener.onLoginFailed("频道号和密码不能为空", new IllegalArgumentException("channelId/password"));
            return;
        }
        listener.onLoginSuccess(new PLVLoginVO(channelId, channelId, "讲师", "", "讲师", "teacher", "auto"));
    }
}
