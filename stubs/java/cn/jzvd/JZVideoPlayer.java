// Stand-in for JiaoZiVideoPlayer's JZVideoPlayer (cn.jzvd, a patched copy no registry serves: playback speed,
// seekTo(long) and the buffering state added): a video view over the platform MediaPlayer (JZMediaManager) drawn into a
// TextureView, with the state callbacks subclasses override. The layout from getLayoutId names its controls by id:
// "start" (play/pause), "fullscreen", "surface_container", "bottom_seek_progress", "current" and "total"; a missing one
// of the first three is made here, and the progress and times show only where the layout has their views.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class JZVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PREPARING_CHANGING_URL = 2;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int PROGRESS_INTERVAL_MILLIS = 300;

    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            releaseAllVideos();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            goOnPlayOnPause();
        }
    };

    public int currentState = CURRENT_STATE_NORMAL;
    public int currentScreen = SCREEN_WINDOW_NORMAL;
    public LinkedHashMap urlMap;
    public int currentUrlMapIndex;
    public long seekToInAdvance;
    public boolean loop;
    public Map<String, String> headData;
    public Object[] objects;

    public ImageView startButton;
    public ImageView fullscreenButton;
    public ViewGroup textureViewContainer;
    public SeekBar progressBar;
    public TextView currentTimeTextView;
    public TextView totalTimeTextView;
    public TextureView textureView;

    private float speed = 1.0f;
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING && JZMediaManager.mediaPlayer != null) {
                int position = (int) getCurrentPositionWhenPlaying();
                int duration = getDuration();
                setProgressAndText(duration > 0 ? position * 100 / duration : 0, position, duration);
                progressHandler.postDelayed(this, PROGRESS_INTERVAL_MILLIS);
            }
        }
    };

    public JZVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * getLayoutId gives 0 in this stub, so a subclass that does not override it gets no inflated
     * layout and only the bare views made in init; in JiaoZiVideoPlayer the method is abstract.
     */
    public int getLayoutId() {
        return 0;
    }

    public void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        startButton = findNamed("start");
        if (startButton == null) {
            startButton = new ImageView(context);
            addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        fullscreenButton = findNamed("fullscreen");
        if (fullscreenButton == null) {
            fullscreenButton = new ImageView(context);
        }
        textureViewContainer = findNamed("surface_container");
        if (textureViewContainer == null) {
            textureViewContainer = new FrameLayout(context);
            addView(textureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        progressBar = findNamed("bottom_seek_progress");
        currentTimeTextView = findNamed("current");
        totalTimeTextView = findNamed("total");
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        seekTo((long) getDuration() * progress / 100);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findNamed(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        this.urlMap = urlMap;
        this.currentUrlMapIndex = defaultUrlMapIndex;
        this.currentScreen = screen;
        this.objects = objects;
        onStateNormal();
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // With no url this stub just returns; JiaoZiVideoPlayer shows a "no url" toast first.
            if (urlMap == null || urlMap.isEmpty()) {
                return;
            }
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(3);
                JZMediaManager.mediaPlayer.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(4);
                JZMediaManager.mediaPlayer.start();
                onStatePlaying();
            }
        } else if (v == fullscreenButton) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                // Going full screen in this stub only sets currentScreen and asks the activity for
                // sensor landscape; JiaoZiVideoPlayer instead starts a new full-screen player in
                // the window and moves playback into it.
                onEvent(7);
                currentScreen = SCREEN_WINDOW_FULLSCREEN;
                Activity activity = JZUtils.scanForActivity(getContext());
                if (activity != null) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }
        }
    }

    /** A user action, numbered as the library's JZUserAction does; logged. */
    public void onEvent(int type) {
        // This stub only logs the event; JiaoZiVideoPlayer also hands it to the static user-event
        // listener when one is set.
        Log.d("JZVideoPlayer", "onEvent " + type + " state " + currentState);
    }

    public void startVideo() {
        JZVideoPlayerManager.completeAll();
        initTextureView();
        addTextureView();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        JZMediaManager.CURRENT_PLAYING_URL = JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex);
        JZMediaManager.CURRENT_PLING_LOOP = loop;
        JZMediaManager.MAP_HEADER_DATA = headData;
        onStatePreparing();
        JZVideoPlayerManager.setFirstFloor(this);
        JZMediaManager.prepare(getContext());
    }

    public void initTextureView() {
        removeTextureView();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                JZMediaManager.setSurface(new Surface(surfaceTexture));
                JZMediaManager.prepare(getContext());
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
    }

    public void addTextureView() {
        textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void removeTextureView() {
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
    }

    /** The media player is ready: start at seekToInAdvance, at the chosen speed. */
    void onPrepared() {
        if (seekToInAdvance > 0) {
            JZMediaManager.mediaPlayer.seekTo((int) seekToInAdvance);
            seekToInAdvance = 0;
        }
        JZMediaManager.mediaPlayer.start();
        applySpeed();
        onStatePlaying();
    }

    void onAutoCompletion() {
        onStateAutoComplete();
    }

    /** Another player took over or the video was released: back to the start state. */
    public void onCompletion() {
        progressHandler.removeCallbacks(progressTick);
        JZMediaManager.release();
        removeTextureView();
        Activity activity = JZUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        onStateNormal();
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        startButton.setSelected(false);
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        startButton.setSelected(false);
    }

    public void onStatePreparingChangingUrl(int urlMapIndex, int seekToInAdvance) {
        currentState = CURRENT_STATE_PREPARING_CHANGING_URL;
        this.currentUrlMapIndex = urlMapIndex;
        this.seekToInAdvance = seekToInAdvance;
        JZMediaManager.CURRENT_PLAYING_URL = JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex);
        JZMediaManager.prepare(getContext());
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        startButton.setSelected(true);
        progressHandler.removeCallbacks(progressTick);
        progressHandler.post(progressTick);
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        startButton.setSelected(false);
        progressHandler.removeCallbacks(progressTick);
    }

    public void onStatePlaybackBufferingStart() {
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        startButton.setSelected(false);
        progressHandler.removeCallbacks(progressTick);
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        startButton.setSelected(false);
        progressHandler.removeCallbacks(progressTick);
        int duration = getDuration();
        setProgressAndText(100, duration, duration);
    }

    public void setProgressAndText(int progress, int position, int duration) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (currentTimeTextView != null) {
            currentTimeTextView.setText(stringForTime(position));
        }
        if (totalTimeTextView != null) {
            totalTimeTextView.setText(stringForTime(duration));
        }
    }

    private static String stringForTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public long getCurrentPositionWhenPlaying() {
        if ((currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) && JZMediaManager.mediaPlayer != null) {
            return JZMediaManager.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        return JZMediaManager.mediaPlayer == null ? 0 : Math.max(0, JZMediaManager.mediaPlayer.getDuration());
    }

    /** Seeks within the video; a position past either end is held at it. */
    public void seekTo(long position) {
        if (JZMediaManager.mediaPlayer != null && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            JZMediaManager.mediaPlayer.seekTo((int) Math.max(0, Math.min(position, getDuration())));
        }
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (currentState == CURRENT_STATE_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (JZMediaManager.mediaPlayer != null) {
            JZMediaManager.mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /** Makes this player the one in charge again, in the normal window. */
    public void playOnThisJzvd() {
        currentScreen = SCREEN_WINDOW_NORMAL;
        JZVideoPlayerManager.setFirstFloor(this);
    }

    /** Leaves full screen if the playing video is in it; true when that was done. */
    public static boolean backPress() {
        JZVideoPlayer player = JZVideoPlayerManager.getFirstFloor();
        // Leaving full screen here only resets currentScreen and the orientation;
        // JiaoZiVideoPlayer also removes the full-screen player and gives playback back to the one
        // in the normal window.
        if (player != null && player.currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            player.currentScreen = SCREEN_WINDOW_NORMAL;
            Activity activity = JZUtils.scanForActivity(player.getContext());
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            return true;
        }
        return false;
    }

    public static void releaseAllVideos() {
        JZVideoPlayerManager.completeAll();
    }

    public static void goOnPlayOnPause() {
        JZVideoPlayer player = JZVideoPlayerManager.getFirstFloor();
        if (player != null && player.currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.mediaPlayer.pause();
            player.onStatePause();
        }
    }

    public static void goOnPlayOnResume() {
        JZVideoPlayer player = JZVideoPlayerManager.getFirstFloor();
        if (player != null && player.currentState == CURRENT_STATE_PAUSE) {
            JZMediaManager.mediaPlayer.start();
            player.onStatePlaying();
        }
    }
}
