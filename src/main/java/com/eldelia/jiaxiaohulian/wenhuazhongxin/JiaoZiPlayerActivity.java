/*
 * Plays one culture-center video from intent extras, showing the trial price note and limiting the
 * player when the video isn't owned. The trial flag is a static field on the player class and the
 * id a static field here, so both hold whatever the latest opened video set. initSetData relies on
 * the views bound in initBindWidget, and the player releases its videos each time the page pauses.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin;

import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.newlayout.BackJZVideoPlayerStandard;

import java.util.LinkedHashMap;

import cn.jzvd.JZVideoPlayer;

/**
 * 文化中心视频播放页。extras：state（0 未购买，1 已购买，2 已过期，3 免费）、ccid、playerUrl、jine（价格）。
 * 未购买或已过期的视频只能试看，试看结束后由播放器提示去购买（购买页读 getccid）。
 */
public class JiaoZiPlayerActivity extends BaseActivity {
    /**
     * Static so other screens can read it through getccid() without a reference to this page;
     * opening another video overwrites it.
     */
    private static String ccid;
    private BackJZVideoPlayerStandard videoPlayer;
    private TextView jine_tv;
    private ImageView iv_back_player;

    public static String getccid() {
        return ccid;
    }

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_jiaozi_player);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        videoPlayer = findViewById(R.id.jz_video);
        jine_tv = findViewById(R.id.jine_tv);
        iv_back_player = findViewById(R.id.iv_back_player);
    }

    @Override
    public void initSetListener() {
        iv_back_player.setOnClickListener(v -> finish());
    }

    @Override
    public void initSetData() {
        String state = getIntent().getStringExtra("state");
        ccid = getIntent().getStringExtra("ccid");
        // 只有已购买和免费的视频可以看完
        BackJZVideoPlayerStandard.isSee = "0".equals(state) || "2".equals(state);
        // With jine "9.9" the note reads 试看2.5分钟，购买观看全部：9.9￥; without that extra it shows null in
        // place of the price.
        jine_tv.setText(BackJZVideoPlayerStandard.isSee ? "试看2.5分钟，购买观看全部：" + getIntent().getStringExtra("jine") + "￥" : "");
        LinkedHashMap<String, String> urlMap = new LinkedHashMap<>();
        // A single entry, so index 0 in setUp picks it.
        urlMap.put("标清", getIntent().getStringExtra("playerUrl"));
        videoPlayer.setUp(urlMap, 0, JZVideoPlayer.SCREEN_WINDOW_NORMAL);
        videoPlayer.startVideo();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; when it handles it, the page stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback once the page leaves the screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
