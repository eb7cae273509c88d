package com.baijiayun.liveuibase.speaklist.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem;
import com.baijiayun.liveuibase.speaklist.SpeakItem;
import com.baijiayun.liveuibase.speaklist.SwitchableType;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Stand-in of the live SDK's own-camera tile (the SDK is not served): the user's name and award
 * count; video and audio follow the room's recorder stand-in.
 */
public class LocalItem extends BaseSwitchItem implements SpeakItem, LifecycleObserver {
    private final FrameLayout view;
    private final TextView label;
    private int awardCount;
    public boolean forceKeepAlive;
    public boolean shouldStreamVideo;

    public LocalItem(ViewGroup container, RouterViewModel routerViewModel) {
        super(routerViewModel);
        view = new FrameLayout(container.getContext());
        label = new TextView(container.getContext());
        view.addView(label);
        refreshLabel();
    }

    private void refreshLabel() {
        label.setText(getUser().getName() + (awardCount > 0 ? " ×" + awardCount : ""));
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getIdentity() {
        return getUser().getUserId();
    }

    @Override
    public IUserModel getUser() {
        return routerListener.getLiveRoom().getCurrentUser();
    }

    @Override
    public SwitchableType getSwitchableType() {
        return SwitchableType.SpeakItem;
    }

    @Override
    public boolean hasAudio() {
        return routerListener.getLiveRoom().getRecorder().isAudioAttached();
    }

    @Override
    public boolean hasVideo() {
        return shouldStreamVideo;
    }

    @Override
    public void notifyAwardChange(int count) {
        awardCount = count;
        refreshLabel();
    }

    public void refreshPlayable() {
        refreshPlayable(shouldStreamVideo, hasAudio());
    }

    public void refreshPlayable(boolean videoOn, boolean audioOn) {
        shouldStreamVideo = videoOn;
        if (videoOn) {
            routerListener.getLiveRoom().getRecorder().attachVideo();
        } else {
            routerListener.getLiveRoom().getRecorder().detachVideo();
        }
        if (videoOn || audioOn) {
            routerListener.getLiveRoom().getRecorder().publish();
        }
        if (audioOn) {
            routerListener.getLiveRoom().getRecorder().attachAudio();
        } else {
            routerListener.getLiveRoom().getRecorder().detachAudio();
        }
    }

    public void resetOnStopState() {
        shouldStreamVideo = false;
    }

    public void onRemove() {
        removeSwitchableFromParent(this);
    }

    @Override
    public void showOptionDialog() {
    }
}
