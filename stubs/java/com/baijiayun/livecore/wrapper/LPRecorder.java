package com.baijiayun.livecore.wrapper;

import android.view.View;

/**
 * Stand-in of the live SDK's recorder (camera, microphone and stream publishing, a device and
 * media server not had here): it keeps what was asked of it.
 */
public class LPRecorder {
    private View previewView;
    private boolean videoAttached;
    private boolean audioAttached;
    private boolean publishing;

    public void startLocalPreview(View view) {
        previewView = view;
    }

    public void attachVideo() {
        videoAttached = true;
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public View getPreviewView() {
        return previewView;
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void publish() {
        publishing = true;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void attachAudio() {
        audioAttached = true;
    }

    public void detachAudio() {
        audioAttached = false;
    }
}
