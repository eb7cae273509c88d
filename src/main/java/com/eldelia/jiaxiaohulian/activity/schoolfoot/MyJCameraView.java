/*
 * Subclass of the library's JCameraView that adds only two constructors passing straight to the
 * parent, so it can be created in code or inflated from a layout with attributes.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import android.content.Context;
import android.util.AttributeSet;

import com.cjt2325.cameralibrary.JCameraView;

/**
 * 校园足迹的拍摄控件：拍照或录像（录像文件名在 videoFileName）。
 */
public class MyJCameraView extends JCameraView {

    public MyJCameraView(Context context) {
        super(context);
    }

    public MyJCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
