// Stand-in for the CC live SDK's DWLive (vendor SDK, not served). The live service can't be had: a login naming a
// room and an account succeeds at once with that room and viewer; otherwise it fails
// with the reason.
package com.bokecc.sdk.mobile.live;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public final class DWLive {

    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;

    private DWLive() {
    }

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    public void startLogin() {
        if (loginListener == null || loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.getRoomId()) || TextUtils.isEmpty(loginInfo.getUserId())) {
            loginListener.onException(new DWLiveException("直播间号或账号为空"));
        } else {
            loginListener.onLogin(new TemplateInfo(), new Viewer(loginInfo.getViewerToken(), loginInfo.getViewerName()),
                    new RoomInfo(loginInfo.getRoomId()), new PublishInfo());
        }
    }
}
