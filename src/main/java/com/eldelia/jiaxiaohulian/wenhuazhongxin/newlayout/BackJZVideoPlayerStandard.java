/*
 * Extends the JiaoZi standard player with a trial-viewing limit, a speed button, 15-second seek
 * buttons and a link to a payment web page. setProgressAndText watches the playback position. Once
 * it passes TRY_AND_SEE while the static isSee flag is true, the player pauses and shows the trial
 * overlay with the pay button. onStatePreparing hides the overlay again, and onStateAutoComplete
 * shows it. Every click first goes through viewClick and is then passed to the library's own
 * onClick handling.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.newlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.JiaoZiPlayerActivity;

import java.util.LinkedHashMap;

/**
 * description: 展示JiaoZiVideoPlayerStandard
 * |     1. 可以自定义部分点击UI
 */
public class BackJZVideoPlayerStandard extends JZVideoPlayerStandard {

    public RelativeLayout trySeeLayout;
    public ImageView backButton;
    public ImageView startBtn;
    /**
     * Mirrors the overlay's visibility so the trial-end check fires only once per overlay showing,
     * not on every progress tick.
     */
    public boolean trySeeLayoutVisible = false;
    public ImageView backButtonTwo;
    public Button payVipBtn;
    public Button replayBtn;
    public ImageView rePlayImg;
    public TextView loginTextview;
    /**
     * Static, so it applies to every player instance at once. When it is false, the trial limit
     * never triggers.
     */
    public static boolean isSee = true;
    /**
     * In milliseconds, so the trial lasts 150 seconds, or 2.5 minutes.
     */
    public static final int TRY_AND_SEE = 150000;
    private static final String LOGIN_NO_BINDING = "试看已结束，观看全部内容请进行充值";
    private TextView mSpeedBtn;
    /**
     * In milliseconds, so each seek button moves playback by 15 seconds.
     */
    private static final long VIDEO_CHANGE_TIME = 15000;
    private ImageView mAdvanceBtn;
    private ImageView mRetreatBtn;
    /**
     * Cycles 1.0, 1.25, 1.5, 1.75, 2.0 and then back to 1.0.
     */
    public float mVideoSpeeding = 1.0f;
    /**
     * Static, so the countdown value is shared across all instances and is not reset by any code
     * here.
     */
    private static int cound = 5;

    /**
     * 每秒递减 cound，直到为 0
     */
    private final Handler mVideoEndHandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // At zero or below, all pending messages are cleared and no new one is posted, which
            // ends the loop. Starting from 5, it takes five more delayed messages, one per second,
            // to reach 0.
            if (cound <= 0) {
                BackJZVideoPlayerStandard.this.mVideoEndHandle.removeCallbacksAndMessages(null);
            } else {
                cound--;
                BackJZVideoPlayerStandard.this.mVideoEndHandle.sendEmptyMessageDelayed(0, 1000);
            }
            return false;
        }
    });

    public BackJZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackJZVideoPlayerStandard(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_backstandard;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // These ids must exist in jz_layout_backstandard, or the listener calls below fail on null
        // views.
        startBtn = findViewById(R.id.start);
        backButton = findViewById(R.id.back);
        trySeeLayout = findViewById(R.id.jz_try_see_layout);
        loginTextview = (TextView) findViewById(R.id.jz_login_textview);
        backButtonTwo = (ImageView) findViewById(R.id.back_two);
        payVipBtn = (Button) findViewById(R.id.jz_pay_vip_button);
        replayBtn = (Button) findViewById(R.id.btn_replay);
        rePlayImg = (ImageView) findViewById(R.id.btn_replay_try_see);
        mAdvanceBtn = (ImageView) findViewById(R.id.iv_advance);
        mRetreatBtn = (ImageView) findViewById(R.id.iv_retreat);
        mSpeedBtn = (TextView) findViewById(R.id.tv_video_speed);

        // Starts hidden so it matches the initial trySeeLayoutVisible value of false.
        trySeeLayout.setVisibility(View.INVISIBLE);

        startBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButtonTwo.setOnClickListener(this);
        payVipBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
        rePlayImg.setOnClickListener(this);
        mSpeedBtn.setOnClickListener(this);
        mRetreatBtn.setOnClickListener(this);
        mAdvanceBtn.setOnClickListener(this);
    }

    @Override
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        // Runs after the library setup so the label reflects the speed for the new source.
        updateVideoSpeed();
    }

    /**
     * 显示也视频当前播放速度
     */
    private void updateVideoSpeed() {
        // A speed of 0 is displayed and stored as 1.
        mVideoSpeeding = getSpeed() == 0 ? 1 : getSpeed();
        mSpeedBtn.setText(mVideoSpeeding + "X");
    }

    @Override
    public void onClick(View v) {

        // Custom handling runs first. The library's onClick then still runs for ids it knows, such
        // as the start button.
        viewClick(v);

        super.onClick(v);
    }

    /**
     * 播放该视频
     */

    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // Re-reads the speed after playback moves to this player, so the label stays in step.
        updateVideoSpeed();
    }

    /**
     * view 点击事件
     */
    private void viewClick(View v) {
        switch (v.getId()) {
            case R.id.back_two:
            case R.id.back:
                // In fullscreen, back only leaves fullscreen. Otherwise the context is cast to
                // Activity and finished, so this player must be hosted directly by an Activity.
                if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                   backPress();
                } else {
                    ((Activity) getContext()).finish();
                }
                break;
            case R.id.jz_pay_vip_button:
                paymentVipClick();
                break;
            case R.id.btn_replay:
            case R.id.btn_replay_try_see:
                // Reports event code 2 to the library before restarting playback from the end or
                // trial screen.
                onEvent(2);
                startVideo();
                break;
            case R.id.tv_video_speed:
                btnVideoSpeedClick();
                break;
            case R.id.iv_retreat:  // 视频回退
                btnVideoPositionChangeClick(-VIDEO_CHANGE_TIME);
                break;

            case R.id.iv_advance:  // 视频快进
                btnVideoPositionChangeClick(VIDEO_CHANGE_TIME);
                break;


        }
    }

    /**
     * 切换视频播放速度
     */
    private void btnVideoSpeedClick() {
        // For example, tapping at 1.75 gives 2.0, and tapping at 2.0 gives 2.25, which wraps to
        // 1.0. The label and the player speed are then updated together.
        mVideoSpeeding = getLatestVideoSpeeding(mVideoSpeeding);
        mSpeedBtn.setText(mVideoSpeeding + "X");
        setSpeed(mVideoSpeeding);
    }

    /**
     * 视频快进视频快退（+号表示快进，-号表示快退，毫秒）
     */
    private void btnVideoPositionChangeClick(long timeScopeMS) {
        // The target is the current position plus the offset, e.g. 40000 + 15000 = 55000 ms. The
        // sum is kept between 0 and the duration before it goes to seekTo.
        long finalDuration = getCurrentPositionWhenPlaying() + timeScopeMS;
        long totalDuration = getDuration();
        // The upper clamp applies only when a positive duration is known. For example, 5000 -
        // 15000 = -10000 becomes 0 through the max below.
        if (totalDuration > 0 && finalDuration > totalDuration) {
            finalDuration = totalDuration;
        }
        finalDuration = Math.max(0, finalDuration);
        seekTo(finalDuration);
    }

    /**
     * 跳转到指定视频画面
     */
    public void seekToInAdvanceByPosition(int urlMapIndex, int seekToInAdvance) {
        // Stops any other players, rebuilds the texture view, requests transient audio focus and
        // keeps the screen on before preparing. The URL, loop and header globals are set in
        // JZMediaManager before onStatePreparing, and this player is then registered as the
        // first-floor player.
        JZVideoPlayerManager.completeAll();
        initTextureView();
        addTextureView();
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.currentUrlMapIndex = urlMapIndex;
        this.seekToInAdvance = seekToInAdvance;

        JZMediaManager.CURRENT_PLAYING_URL = JZUtils.getCurrentUrlFromMap(urlMap, currentUrlMapIndex);
        JZMediaManager.CURRENT_PLING_LOOP = loop;
        JZMediaManager.MAP_HEADER_DATA = headData;
        onStatePreparing();

        JZVideoPlayerManager.setFirstFloor(this);
    }

    /**
     * 视频切换时的状态回调
     */
    @Override
    public void onStatePreparingChangingUrl(int state, int playPosition) {
        super.onStatePreparingChangingUrl(state, playPosition);
    }

    /**
     * These are refilled from preferences on each pay click, and a missing key becomes an empty
     * string.
     */
    private String token;
    private String userId;
    private String schoolId;
    private String stuId;
    private String onlycode;
    private String ccid;

    private void paymentVipClick() {
        token = SharepreferenceUtils.getString(getContext(), "token", "");
        userId = SharepreferenceUtils.getString(getContext(), "userId", "");
        schoolId = SharepreferenceUtils.getString(getContext(), "schoolId", "");  //学校id
        stuId = SharepreferenceUtils.getString(getContext(), "stuId", "");
        onlycode = SharepreferenceUtils.getString(getContext(), "onlyCode", "");
        ccid = JiaoZiPlayerActivity.getccid();
        // Query values are appended directly, with ccid taken from JiaoZiPlayerActivity. The web
        // page is then opened and the hosting Activity is finished.
        String url = "https://h5s.example/xl/CulturalCenterPay.html?userId=" + userId + "&token=" + token + "&stuId=" + stuId
                + "&schoolId=" + schoolId + "&ccid=" + ccid + "&onlyCode=" + onlycode;
        Intent intent = new Intent(getContext(), X5WebViewNoCacheActivity.class);
        intent.putExtra("extra_url", url);
        getContext().startActivity(intent);
        ((Activity)getContext()).finish();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // Clears the overlay so a replay or a new source starts without it.
        hideTrySeeLayout();
    }


    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStatePlaybackBufferingStart() {
        super.onStatePlaybackBufferingStart();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.e("JiaoZiVideoPlayer", "onStateAutoComplete: ");
        showTrySeeLayout();
        // All custom end buttons are hidden, including the pay button, so only the overlay itself
        // appears at natural completion.
        btnShowAndHide(View.GONE, View.GONE, View.GONE, View.GONE);
    }


    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        // For example, with isSee true, position 150001 pauses playback and shows the overlay.
        // Later ticks skip this because trySeeLayoutVisible is now true.
        if (trySeeEnd(position) && !trySeeLayoutVisible) {
            setVideoTrySeeAnd();
        }
    }

    /**
     * 当前播放试看是否结束
     */
    private boolean trySeeEnd(int curPosition) {
        // The comparison is strict, so exactly 150000 ms does not end the trial.
        if (curPosition > TRY_AND_SEE) {
            return isSee;
        }
        return false;
    }


    /**
     * 进入试看之后
     */
    private void setVideoTrySeeAnd() {
        // Pauses first, then shows the overlay with only the pay button and the recharge message.
        pauseVideo();
        showTrySeeLayout();
        btnShowAndHide(GONE, GONE, GONE, VISIBLE);
        loginTextview.setText(LOGIN_NO_BINDING);
    }

    /**
     * 隐藏试看View
     */
    private void hideTrySeeLayout() {
        trySeeLayout.setVisibility(INVISIBLE);
        trySeeLayoutVisible = false;
    }

    /**
     * 显示试看View
     */
    private void showTrySeeLayout() {
        trySeeLayout.setVisibility(VISIBLE);
        trySeeLayoutVisible = true;
    }

    /**
     * 退出全屏
     */
    private void exitFullScreen() {
        // The fullscreen button toggles, so it is clicked only when already in fullscreen.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.performClick();
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // The start button toggles play and pause, so the state check stops this call from
        // resuming a paused video.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.performClick();
        }
    }

    /**
     * 继续播放视频
     */
    public void start() {
        // This is the reverse of pauseVideo. The toggle click is made only when paused, so a
        // playing video is not paused.
        if (currentState == CURRENT_STATE_PAUSE) {
            startButton.performClick();
        }
    }

    /**
     * 展示隐藏 播放完控件
     */
    private void btnShowAndHide(int status1, int status2, int status3, int status4) {
        // status1 sets the replay button, status2 the replay image and status4 the pay button.
        replayBtn.setVisibility(status1);
        rePlayImg.setVisibility(status2);
        payVipBtn.setVisibility(status4);
    }

    /**
     * 返回最新的视频播放速度
     */
    private float getLatestVideoSpeeding(float videoSpeeding) {
        float speeding = videoSpeeding;
        speeding = speeding + 0.25f;
        // A speed of exactly 2.0 is kept, and only values above it wrap back to 1.0.
        if (speeding > 2D) {
            speeding = 1f;
        }
        return speeding;
    }


}
