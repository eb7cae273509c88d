package com.baijiayun.live.ui.preview;

import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment;

/** Stand-in of the live SDK's beauty settings panel (the SDK is not served). */
public class SettingBeautyDialogFragment extends PreviewSettingDialogFragment {
    private final BaseSettingFragment settingFragment = BaseSettingFragment.newInstance("美颜");

    @Override
    public BaseSettingFragment getSettingFragment() {
        return settingFragment;
    }
}
