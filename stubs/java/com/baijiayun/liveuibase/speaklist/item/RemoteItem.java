package com.baijiayun.liveuibase.speaklist.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem;
import com.baijiayun.liveuibase.speaklist.SpeakItem;
import com.baijiayun.liveuibase.speaklist.SwitchableType;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Stand-in of the live SDK's tile of another user's stream (the SDK is not served): name and award
 * count; playing goes to the room's player stand-in.
 */
public class RemoteItem extends BaseSwitchItem implements SpeakItem, LifecycleObserver {
    private final FrameLayout view;
    private final TextView label;
    private IMediaModel mediaModel;
    private String userName;
    private int awardCount;
    private boolean videoCloseByUser;

    public RemoteItem(ViewGroup container, IMediaModel mediaModel, RouterViewModel routerViewModel) {
        super(routerViewModel);
        this.mediaModel = mediaModel;
        view = new FrameLayout(container.getContext());
        label = new TextView(container.getContext());
        view.addView(label);
        userName = mediaModel.getUser().getName();
        refreshLabel();
    }

    private void refreshLabel() {
        label.setText(userName + (awardCount > 0 ? " ×" + awardCount : ""));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getIdentity() {
        boolean external = mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.ExtCamera
                || mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.ExtScreenShare
                || mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.ExtMedia;
        return mediaModel.getUser().getUserId() + (external ? "_1" : "");
    }

    @Override
    public IUserModel getUser() {
        return mediaModel.getUser();
    }

    @Override
    public SwitchableType getSwitchableType() {
        return SwitchableType.SpeakItem;
    }

    public IMediaModel getMediaModel() {
        return mediaModel;
    }

    public void setMediaModel(IMediaModel mediaModel) {
        this.mediaModel = mediaModel;
    }

    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaModel.getMediaSourceType();
    }

    @Override
    public boolean hasAudio() {
        return mediaModel.isAudioOn();
    }

    @Override
    public boolean hasVideo() {
        return mediaModel.isVideoOn();
    }

    public boolean isKeepAlive() {
        return false;
    }

    public boolean isPresenterVideo() {
        return false;
    }

    public boolean isVideoClosedByUser() {
        return videoCloseByUser;
    }

    public void setVideoCloseByUser(boolean videoCloseByUser) {
        this.videoCloseByUser = videoCloseByUser;
    }

    @Override
    public void notifyAwardChange(int count) {
        awardCount = count;
        refreshLabel();
    }

    public void refreshUserName(String name, LPConstants.LPUserType type) {
        userName = name;
        refreshLabel();
    }

    /** Plays the stream while it has media and the user has not closed its video. */
    public void refreshPlayable() {
        if ((hasVideo() && !videoCloseByUser) || hasAudio()) {
            routerListener.getLiveRoom().getPlayer().playAudio(mediaModel.getMediaId());
        } else {
            stopStreaming();
        }
    }

    public void stopStreaming() {
        routerListener.getLiveRoom().getPlayer().playAVClose(mediaModel.getMediaId());
    }

    public void onRemove(boolean isClear) {
        stopStreaming();
        removeSwitchableFromParent(this);
    }

    @Override
    public void showOptionDialog() {
    }
}
