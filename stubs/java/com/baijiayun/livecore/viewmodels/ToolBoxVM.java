package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.server.LiveRoomServer;

import io.reactivex.Observable;

/** Stand-in of the live SDK's toolbox view model (the SDK is not served): the shared web page. */
public class ToolBoxVM {
    private final LiveRoomServer server;

    public ToolBoxVM(LiveRoomServer server) {
        this.server = server;
    }

    public LPWebPageInfoModel getWebPageInfo() {
        return server.webPageInfo();
    }

    public void requestOpenWebPage(LPWebPageInfoModel model) {
        server.openWebPage(model);
    }

    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return server.webPageChanges;
    }
}
