package com.baijiayun.liveuibase.speaklist;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/** Stand-in of the live SDK's empty main-video slot (the SDK is not served). */
public class PlaceholderItem extends BaseSwitchItem implements SpeakItem {
    private final FrameLayout view;

    public PlaceholderItem(Context context, RouterViewModel routerViewModel) {
        super(routerViewModel);
        view = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getIdentity() {
        return "placeholder";
    }

    @Override
    public IUserModel getUser() {
        return null;
    }

    @Override
    public boolean hasAudio() {
        return false;
    }

    @Override
    public boolean hasVideo() {
        return false;
    }

    @Override
    public void notifyAwardChange(int count) {
    }

    @Override
    public SwitchableType getSwitchableType() {
        return SwitchableType.MainItem;
    }

    @Override
    public boolean isPlaceholderItem() {
        return true;
    }

    @Override
    public void showOptionDialog() {
    }

    public void onRemove() {
        removeSwitchableFromParent(this);
    }
}
