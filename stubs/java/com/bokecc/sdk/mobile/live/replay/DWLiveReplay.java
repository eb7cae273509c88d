// Stand-in for the CC live SDK's DWLiveReplay (vendor SDK, not served). The replay service can't be had: a login
// naming a room, an account and a recording succeeds at once; otherwise it fails with
// the reason. The player reads which replay was logged in to.
package com.bokecc.sdk.mobile.live.replay;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.Marquee;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public final class DWLiveReplay {

    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;

    private DWLiveReplay() {
    }

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    /** The replay logged in to (its room and recording), for the player. */
    public ReplayLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void startLogin() {
        if (loginListener == null || loginInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(loginInfo.getRoomId()) || TextUtils.isEmpty(loginInfo.getUserId())
                || TextUtils.isEmpty(loginInfo.getRecordId())) {
            loginListener.onException(new DWLiveException("回放信息不完整"));
        } else {
            loginListener.onLogin(new TemplateInfo(), new Marquee());
        }
    }
}
