/*
 * Pager adapter for RollViewPager that shows each top banner as an image or a video, chosen by the
 * URL's extension. Each video page gets its own ExoPlayer, looping, muted and started at once.
 * That player is kept in playerMap by position until destroyItem releases it. The static
 * sharedPlayer, currentPlayingPosition and isMuted track one active player across all instances.
 * playVideo and the pause methods switch among the mapped players, and releaseAllVideo releases
 * everything and resets that state.
 */
package com.eldelia.jiaxiaohulian.fragment.main.addgrouplist.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持图片和视频混合的 RollViewPager 适配器
 * <p>
 * 功能：
 * 1. 自动识别图片和视频 URL
 * 2. 为视频项创建 PlayerView
 * 3. 支持视频播放/暂停/恢复
 */
public class RollViewAdapter extends StaticPagerAdapter {

    private final Context context;
    /**
     * Indexed directly by pager position in getView, playVideo, pauseVideo and getCount.
     */
    private final List<HomeModel.DataBean.BannerTopListBean> bannerList;

    // 使用 Map 存储当前显示的 View 的 Player
    private final Map<Integer, Player> playerMap = new HashMap<>();

    // 当前播放的视频位置
    private static int currentPlayingPosition = -1;

    // 当前正在播放的 Player
    private static Player sharedPlayer = null;

    // 静音状态（所有视频共享）
    private static boolean isMuted = false;

    public RollViewAdapter(List<HomeModel.DataBean.BannerTopListBean> bannerList, Context context) {
        this.bannerList = bannerList;
        this.context = context;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // position must be a valid index; getView does no range check, unlike playVideo and
        // pauseVideo.
        HomeModel.DataBean.BannerTopListBean item = bannerList.get(position);
        String imageurl = item.getImageurl();

        // 判断是图片还是视频
        if (isVideoUrl(imageurl)) {
            // 视频类型：创建 PlayerView
            View videoView = LayoutInflater.from(context).inflate(R.layout.item_video_banner, container, false);
            PlayerView playerView = videoView.findViewById(R.id.player_view);
            // 隐藏所有控制按钮和UI，只显示视频
            playerView.setUseController(false);

            // 创建 Player（每个 PlayerView 需要独立的 Player 实例）
            Player player = new ExoPlayer.Builder(context).build();
            playerView.setPlayer(player);
            // Registering by position lets playVideo and pauseVideo find this page's player, and
            // lets destroyItem release it when the page leaves.
            playerMap.put(position, player);

            // 设置视频 URL
            MediaItem mediaItem = MediaItem.fromUri(imageurl);
            player.setMediaItem(mediaItem);
            // REPEAT_MODE_ONE loops the single item, so the banner video restarts at its end
            // instead of stopping.
            player.setRepeatMode(Player.REPEAT_MODE_ONE); // 循环播放
            player.prepare();
            // 静音
            player.setVolume(0f);
            // 立即播放（顶部轮播总是自动播放）
            player.play();

            // 封面图片（用于视频加载时的过渡）
            ImageView ivCover = videoView.findViewById(R.id.video_cover);
            // The cover is looked up optionally; when present, Glide fills it from the same URL
            // and the listener below hides it.
            if (ivCover != null) {
                ivCover.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(imageurl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivCover);

                // 监听播放状态，播放开始后隐藏封面
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        // The cover is hidden once the player reaches STATE_READY, and nothing
                        // shows it again for this view.
                        if (playbackState == Player.STATE_READY) {
                            ivCover.setVisibility(View.GONE);
                        }
                    }
                });
            }

            return videoView;
        } else {
            // 图片类型：使用 ImageView
            ImageView imageView = new ImageView(container.getContext());
            // Image pages are built like MyBannerAdapter's: a new full-size ImageView stretched
            // with FIT_XY.
            Glide.with(context)
                    .load(imageurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }
    }

    /**
     * 判断 URL 是否是视频
     */
    private boolean isVideoUrl(String url) {
        // Null or empty URLs count as images.
        if (url == null || url.isEmpty()) {
            return false;
        }
        // Lower-casing makes matches case-insensitive: clip.MP4?t=1 becomes clip.mp4?t=1, which
        // fails every endsWith check but matches ".mp4?".
        String lowerUrl = url.toLowerCase();
        return lowerUrl.endsWith(".mp4") ||
                lowerUrl.endsWith(".mov") ||
                lowerUrl.endsWith(".avi") ||
                lowerUrl.endsWith(".mkv") ||
                lowerUrl.endsWith(".3gp") ||
                lowerUrl.endsWith(".webm") ||
                lowerUrl.contains(".mp4?") ||
                lowerUrl.contains(".mov?") ||
                (lowerUrl.contains("video") && lowerUrl.contains(".mp4"));
    }

    /**
     * 开始播放指定位置的视频
     */
    public void playVideo(int position) {
        // Out-of-range positions and image pages are ignored, so callers can pass any page index.
        if (position < 0 || position >= bannerList.size()) {
            return;
        }

        HomeModel.DataBean.BannerTopListBean item = bannerList.get(position);
        String imageurl = item.getImageurl();

        if (!isVideoUrl(imageurl)) {
            return;
        }

        // 优先使用 playerMap 中当前显示位置的 Player（最准确）
        Player targetPlayer = getPlayerAtPosition(position);

        // A player exists only while its page's view is alive; a position with no mapped player
        // leaves the current playback untouched.
        if (targetPlayer != null) {
            // 停止其他播放器
            if (sharedPlayer != null && sharedPlayer != targetPlayer) {
                // Only one player plays through this method: the previous one is paused before the
                // switch.
                sharedPlayer.pause();
            }

            // 使用该位置的 Player
            sharedPlayer = targetPlayer;
            currentPlayingPosition = position;

            // 设置静音状态
            if (isMuted) {
                // Unlike getView, which always starts muted, this applies the shared isMuted flag:
                // volume 0 when muted, 1.0 otherwise.
                sharedPlayer.setVolume(0f);
            } else {
                sharedPlayer.setVolume(1.0f);
            }

            // 开始播放
            sharedPlayer.play();
        }
    }

    /**
     * 获取指定位置的播放器
     */
    private Player getPlayerAtPosition(int position) {
        // Returns null when the page at this position has not been built or was destroyed.
        return playerMap.get(position);
    }

    /**
     * 暂停指定位置的视频
     */
    public void pauseVideo(int position) {
        if (position < 0 || position >= bannerList.size()) {
            return;
        }

        HomeModel.DataBean.BannerTopListBean item = bannerList.get(position);
        String imageurl = item.getImageurl();
        if (!isVideoUrl(imageurl)) {
            return;
        }

        // 优先尝试从 playerMap 中获取指定位置的 Player（最准确）
        Player targetPlayer = getPlayerAtPosition(position);
        if (targetPlayer != null) {
            targetPlayer.pause();
        }

        // 也尝试暂停当前共享播放器（如果正在播放的是这个位置）
        if (sharedPlayer != null && currentPlayingPosition == position) {
            // The shared player is also paused when it is recorded as playing this position.
            sharedPlayer.pause();
        }
    }

    /**
     * 暂停所有视频
     */
    public void pauseAllVideo() {
        // 先尝试使用 playerMap 中的所有 Player（最准确）
        for (Player player : playerMap.values()) {
            // Every mapped player still playing is paused, then the shared one.
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        }

        // 再尝试使用 sharedPlayer
        if (sharedPlayer != null) {
            sharedPlayer.pause();
        }
    }

    /**
     * 释放所有视频播放器
     */
    public void releaseAllVideo() {
        // 释放 playerMap 中的所有 Player
        for (Player player : playerMap.values()) {
            if (player != null && player instanceof ExoPlayer) {
                ((ExoPlayer) player).release();
            }
        }
        // Clearing the map means a later destroyItem finds no player here and does not release one
        // a second time.
        playerMap.clear();

        // 释放 sharedPlayer
        if (sharedPlayer != null) {
            if (sharedPlayer instanceof ExoPlayer) {
                ((ExoPlayer) sharedPlayer).release();
            }
            sharedPlayer = null;
        }
        // -1 marks that no position is playing, so pauseVideo cannot match a position until
        // playVideo runs again.
        currentPlayingPosition = -1;
    }

    /**
     * 设置静音状态（应用于所有视频）
     */
    public static void setMuted(boolean muted) {
        // The flag is static, so it applies to every instance; only the active player changes
        // volume now, and others pick it up when playVideo selects them.
        isMuted = muted;
        if (sharedPlayer != null) {
            sharedPlayer.setVolume(muted ? 0f : 1.0f);
        }
    }

    /**
     * 获取静音状态
     */
    public static boolean isMuted() {
        return isMuted;
    }

    @Override
    public int getCount() {
        // The page count equals the banner list size, counting images and videos alike.
        return bannerList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        // 释放该位置对应的 Player（如果是独立的视频项）
        Player player = playerMap.remove(position);
        // Each destroyed video page releases its own player, so a page that is built again gets a
        // fresh ExoPlayer from getView.
        if (player != null && player instanceof ExoPlayer) {
            ((ExoPlayer) player).release();
        }

        // 如果 sharedPlayer 的 View 被销毁，清理 sharedPlayer
        // 检查被销毁的 View 是否是当前 sharedPlayer 对应的 PlayerView
        if (object instanceof View) {
            // When the destroyed view's PlayerView holds the active player, the shared state is
            // cleared so later calls do not use a released player.
            View view = (View) object;
            PlayerView playerView = view.findViewById(R.id.player_view);
            if (playerView != null) {
                Player playerViewPlayer = playerView.getPlayer();
                if (playerViewPlayer != null && playerViewPlayer == sharedPlayer) {
                    // 释放 sharedPlayer
                    if (sharedPlayer instanceof ExoPlayer) {
                        ((ExoPlayer) sharedPlayer).release();
                    }
                    sharedPlayer = null;
                    currentPlayingPosition = -1;
                }
            }
        }
    }
}
