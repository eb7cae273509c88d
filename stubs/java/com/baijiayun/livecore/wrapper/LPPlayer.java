package com.baijiayun.livecore.wrapper;

import java.util.HashSet;
import java.util.Set;

/** Stand-in of the live SDK's stream player (a media server not had here): it keeps what plays. */
public class LPPlayer {
    private final Set<String> playing = new HashSet<>();

    public void playAudio(String mediaId) {
        playing.add(mediaId);
    }

    public void playAVClose(String mediaId) {
        playing.remove(mediaId);
    }

    public boolean isPlaying(String mediaId) {
        return playing.contains(mediaId);
    }
}
