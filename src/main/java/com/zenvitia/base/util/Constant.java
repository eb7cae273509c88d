/*
 * Permission request codes paired with their permission arrays, for BaseActivity.requestPermission
 * and hasPermission.
 */
package com.zenvitia.base.util;

import android.Manifest;

public class Constant {
    /**
     * The code BaseActivity.onRequestPermissionsResult acts on; there only the first result, for
     * write storage, decides.
     */
    public static final int WRITE_READ_EXTERNAL_CODE = 1;//多个权限请求码
    public static final String[] WRITE_READ_EXTERNAL_PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * BaseActivity's result handler has no case for 2, so a subclass must override it to react.
     */
    public static final int HARDWEAR_CAMERA_CODE = 2;//相机权限请求码
    public static final String[] HARDWEAR_CAMERA_PERMISSION = new String[]{
            Manifest.permission.CAMERA
    };
}
