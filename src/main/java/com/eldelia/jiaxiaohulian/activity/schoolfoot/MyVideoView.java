/*
 * VideoView with two short aliases and the three usual constructors passing straight to the
 * parent. release maps to suspend rather than stopPlayback, so VideoView.resume can reopen the
 * same video afterwards.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 播放视频的 VideoView，加上 stop（停止播放）和 release（释放播放器）
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void stop() {
        stopPlayback();
    }

    public void release() {
        suspend();
    }
}
