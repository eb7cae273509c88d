// Stand-in for JiaoZiVideoPlayer's JZMediaManager (cn.jzvd, not served): the one platform MediaPlayer the players share,
// playing CURRENT_PLAYING_URL and reporting to the first-floor player.
package cn.jzvd;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

public final class JZMediaManager {

    public static Object CURRENT_PLAYING_URL;
    public static boolean CURRENT_PLING_LOOP;
    public static Map<String, String> MAP_HEADER_DATA;

    static MediaPlayer mediaPlayer;
    private static Object preparedUrl;
    private static Surface surface;

    private JZMediaManager() {
    }

    /** Starts preparing CURRENT_PLAYING_URL unless it is already the one prepared. */
    static void prepare(Context context) {
        // This stub prepares on the calling thread, whereas JiaoZiVideoPlayer's manager hands
        // preparing to its own handler thread.
        if (mediaPlayer != null && CURRENT_PLAYING_URL != null && CURRENT_PLAYING_URL.equals(preparedUrl)) {
            return;
        }
        release();
        if (CURRENT_PLAYING_URL == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        preparedUrl = CURRENT_PLAYING_URL;
        mediaPlayer.setLooping(CURRENT_PLING_LOOP);
        mediaPlayer.setOnPreparedListener(mp -> {
            if (JZVideoPlayerManager.getFirstFloor() != null) {
                JZVideoPlayerManager.getFirstFloor().onPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (JZVideoPlayerManager.getFirstFloor() != null) {
                JZVideoPlayerManager.getFirstFloor().onAutoCompletion();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (JZVideoPlayerManager.getFirstFloor() != null) {
                JZVideoPlayerManager.getFirstFloor().onStateError();
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && JZVideoPlayerManager.getFirstFloor() != null) {
                JZVideoPlayerManager.getFirstFloor().onStatePlaybackBufferingStart();
            }
            return false;
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(CURRENT_PLAYING_URL.toString()), MAP_HEADER_DATA);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            if (JZVideoPlayerManager.getFirstFloor() != null) {
                JZVideoPlayerManager.getFirstFloor().onStateError();
            }
        }
    }

    static void setSurface(Surface newSurface) {
        surface = newSurface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        preparedUrl = null;
    }
}
