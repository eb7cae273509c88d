package com.baijiayun.live.ui.preview;

import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment;

/** Stand-in of the live SDK's camera settings panel (the SDK is not served). */
public class SettingCameraDialogFragment extends PreviewSettingDialogFragment {
    private final BaseSettingFragment settingFragment = BaseSettingFragment.newInstance("摄像头设置");

    @Override
    public BaseSettingFragment getSettingFragment() {
        return settingFragment;
    }
}
