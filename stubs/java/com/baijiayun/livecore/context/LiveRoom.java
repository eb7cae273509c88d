package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.server.LiveRoomServer;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in of the live SDK's room (the SDK is not served): one user's session in a room of the
 * live-room server stand-in, with the view models the UI pieces read.
 */
public class LiveRoom {
    private final LiveRoomServer server;
    private final IUserModel currentUser;
    private final LiveShowVM liveShowVM;
    private final ToolBoxVM toolBoxVM;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM();
    private final OnlineUserVM onlineUserVM = new OnlineUserVM();
    private final LPRecorder recorder = new LPRecorder();
    private final LPPlayer player = new LPPlayer();
    private final LPRoomInfo roomInfo;
    private final PublishSubject<LPKVModel> broadcastCache = PublishSubject.create();

    public LiveRoom(LiveRoomServer server, IUserModel currentUser) {
        this.server = server;
        this.currentUser = currentUser;
        this.roomInfo = new LPRoomInfo(server.roomId);
        this.liveShowVM = new LiveShowVM(server, currentUser);
        this.toolBoxVM = new ToolBoxVM(server);
        onlineUserVM.addUser(currentUser);
        server.enter(currentUser.getNumber());
    }

    /** Enters the room of that id on the server stand-in. */
    public static LiveRoom enterRoom(String roomId, IUserModel user) {
        return new LiveRoom(LiveRoomServer.getRoom(roomId), user);
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher
                || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public LPPartnerConfig getPartnerConfig() {
        return server.partnerConfig;
    }

    public LiveShowVM getLiveShowVM() {
        return liveShowVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    /**
     * Always VIDEO in this stub, whatever the room; the live SDK reports the template type the
     * room is configured with.
     */
    public LPConstants.TemplateType getTemplateType() {
        return LPConstants.TemplateType.VIDEO;
    }

    /**
     * Always SPEAKER in this stub; the live SDK reports the room's current layout, which can
     * change during the class.
     */
    public LPConstants.RoomLayoutMode getCurrentRoomLayout() {
        return LPConstants.RoomLayoutMode.SPEAKER;
    }

    public void requestClassStart() {
        server.startClass();
    }

    public boolean isClassStarted() {
        return server.isClassStarted();
    }

    public Observable<Boolean> getObservableOfClassStart() {
        return server.classStarts;
    }

    public void sendBroadcast(String key, Object value, boolean cache) {
        server.broadcast(key, value, cache);
    }

    public Observable<LPKVModel> getObservableOfBroadcast() {
        return server.broadcasts;
    }

    /** The cached value of the key comes through getObservableOfBroadcastCache, if the server has one. */
    public void requestBroadcastCache(String key) {
        LPKVModel cached = server.cachedBroadcast(key);
        if (cached != null) {
            broadcastCache.onNext(cached);
        }
    }

    public Observable<LPKVModel> getObservableOfBroadcastCache() {
        return broadcastCache;
    }
}
