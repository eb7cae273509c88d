/*
 * Plays the video named by the "videoUrl" extra in the layout's VideoView, and the back label
 * finishes the screen.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.eldelia.jiaxiaohulian.R;

/**
 * 全屏播放 "videoUrl"（本地路径或网址）给出的视频，播完停在最后一帧，点返回退出。
 */
public class PlayVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView videoView = findViewById(R.id.vv_play_video);
        videoView.setVideoPath(getIntent().getStringExtra("videoUrl"));
        // Playback starts only once the player is prepared, so a slow network source is not
        // started before it has loaded.
        videoView.setOnPreparedListener(mp -> videoView.start());
        findViewById(R.id.tv_play_video_back).setOnClickListener(v -> finish());
    }
}
