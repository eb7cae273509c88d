package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Stand-in of the live SDK's speak-queue view model (the SDK is not served). The stand-in server
 * carries no media streams, so the active users stay an empty list.
 */
public class SpeakQueueVM {
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(new ArrayList<>());

    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsers;
    }

    public boolean isMixModeOn() {
        return false;
    }
}
