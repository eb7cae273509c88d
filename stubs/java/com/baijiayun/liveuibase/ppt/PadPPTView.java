package com.baijiayun.liveuibase.ppt;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.liveuibase.speaklist.BaseSwitchItem;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.speaklist.SwitchableType;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

/**
 * Stand-in of the live SDK's courseware view (a document renderer, not had here): an empty slot
 * that moves like the other items and steps aside for an external camera.
 */
public class PadPPTView extends BaseSwitchItem {
    private final FrameLayout view;
    public boolean closeByExtCamera;
    public boolean isClosingByExtCamera;

    public PadPPTView(Context context, RouterViewModel routerViewModel) {
        super(routerViewModel);
        view = new FrameLayout(context);
        status = SwitchableStatus.MaxScreen;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public String getIdentity() {
        return "PPT";
    }

    @Override
    public SwitchableType getSwitchableType() {
        return SwitchableType.PPT;
    }

    public SwitchableStatus getPptStatus() {
        return getSwitchableStatus();
    }

    /** The external camera takes the courseware's place. */
    public void closePPTbyExtCamera() {
        closeByExtCamera = true;
        removeSwitchableFromParent(this);
    }

    @Override
    public void showOptionDialog() {
    }
}
