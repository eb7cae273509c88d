package com.baijiayun.liveuibase.utils;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

/** Stand-in of the live SDK's permission tip (the SDK is not served): why the permission is asked. */
public class PermissionTipBuilderFactory {

    public static View createPermissionTipsView(Context context, String permission) {
        TextView tips = new TextView(context);
        tips.setText(Manifest.permission.CAMERA.equals(permission)
                ? R.string.bjy_base_permission_tip_camera : R.string.bjy_base_permission_tip_other);
        return tips;
    }
}
