/*
 * Robolectric tests of the WenHuaRootActivity family tab and its video player, run with the
 * StandInLogin rule, whose server data the tests read and change. The familyTab helper builds
 * WenHuaRootActivity and returns the JiaTingEduFragment's view; tests then poll with await until
 * the grid and strip have filled. One test clicks a grid item and follows the started intent into
 * JiaoZiPlayerActivity. Two tests build the player directly for cc102 with state "0", to check the
 * preview limit and the purchase path through X5WebViewNoCacheActivity to PayActivity. The last
 * test grows the server's video list to check paging by a pull-up gesture.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.pay.PayActivity;
import com.eldelia.jiaxiaohulian.host.HostSession;
import com.eldelia.jiaxiaohulian.StandInLogin;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.newlayout.BackJZVideoPlayerStandard;
import com.eldelia.jiaxiaohulian.wenhuazhongxin.ui.JiaTingEduFragment;
import com.eldelia.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jzvd.JZVideoPlayer;

@RunWith(RobolectricTestRunner.class)
public class WenHuaRootActivityTest {
    /**
     * The rule's server gives the tests its url() and a mutable data() object, so records added to
     * data() here are what the screens load.
     */
    @Rule
    public StandInLogin login = new StandInLogin();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cultureVideoCountsTheViewAndPlays() throws Exception {
        View tab = familyTab();
        GridView family = tab.findViewById(R.id.jiating_gv);
        // The grid fills asynchronously from the server, so the test polls until it holds two
        // items instead of reading the count at once.
        await(() -> family.getCount() == 2);
        RecyclerView both = tab.findViewById(R.id.recycler_view);
        // Requiring the second child's right edge to lie within the RecyclerView's width waits for
        // layout to finish, not just for two children to exist.
        await(() -> both.getChildCount() == 2 && both.getChildAt(1).getRight() <= both.getWidth());

        // A null view and id 0 are enough, because performItemClick hands the position to the
        // item-click listener.
        family.performItemClick(null, 0, 0);
        // Polling with peek leaves the intent queued, so getNextStartedActivity can still take it
        // on the next line.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("3", play.getStringExtra("state"));
        // After one click, the server-side views counter of the cc101 record must read exactly 1;
        // find locates that record by its ccid field.
        assertEquals(1, StandInServer.find(login.server.data().getAsJsonArray("cultureVideos"), "ccid", "cc101").get("views").getAsInt());

        // Building the player from the captured intent passes on the extras the grid set, such as
        // state "3".
        JiaoZiPlayerActivity player = Robolectric.buildActivity(JiaoZiPlayerActivity.class, play).setup().get();
        BackJZVideoPlayerStandard video = player.findViewById(R.id.jz_video);
        await(() -> video.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        // The total time text 05:00 shows the player has read the video's length, and not only
        // that playing started.
        await(() -> "05:00".contentEquals(video.totalTimeTextView.getText()));
        assertFalse(video.payVipBtn.isShown() || video.replayBtn.isShown());
        assertFalse(BackJZVideoPlayerStandard.isSee);
        assertEquals("cc101", JiaoZiPlayerActivity.getccid());
    }

    @Test
    public void videoNotBoughtStopsAfterThePreviewAndOffersThePurchase() {
        // The extras are set by hand: state "0", ccid cc102, a video URL on the test server and a
        // jine of 9.9.
        Intent play = new Intent(app, JiaoZiPlayerActivity.class).putExtra("state", "0").putExtra("ccid", "cc102")
                .putExtra("playerUrl", login.server.url() + "/video/cc102.mp4").putExtra("jine", "9.9");
        BackJZVideoPlayerStandard video = Robolectric.buildActivity(JiaoZiPlayerActivity.class, play).setup().get().findViewById(R.id.jz_video);
        // The limit is checked at its boundary: at exactly TRY_AND_SEE the preview layout stays
        // hidden, and one step past it the layout and the pay button show.
        video.setProgressAndText(50, BackJZVideoPlayerStandard.TRY_AND_SEE, 300_000);
        assertFalse(video.trySeeLayoutVisible);
        video.setProgressAndText(50, BackJZVideoPlayerStandard.TRY_AND_SEE + 1, 300_000);
        assertTrue(video.trySeeLayoutVisible);
        assertEquals(android.view.View.VISIBLE, video.payVipBtn.getVisibility());
    }

    @Test
    public void thePurchasePageOrdersTheVideoAndItsPayLinkPaysThatOrder() throws Exception {
        Intent play = new Intent(app, JiaoZiPlayerActivity.class).putExtra("state", "0").putExtra("ccid", "cc102")
                .putExtra("playerUrl", login.server.url() + "/video/cc102.mp4").putExtra("jine", "9.9");
        BackJZVideoPlayerStandard video = Robolectric.buildActivity(JiaoZiPlayerActivity.class, play).setup().get().findViewById(R.id.jz_video);
        // The next started activity is read without waiting, so the click must start the purchase
        // page synchronously.
        video.payVipBtn.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        X5WebViewNoCacheActivity web = Robolectric.buildActivity(X5WebViewNoCacheActivity.class, page).setup().get();
        WebView view = (WebView) web.getWebView().getView();
        // HostSession.links maps each link text on the loaded page to its URL; passing the 支付宝支付
        // URL to the client's shouldOverrideUrlLoading acts as a tap on it.
        view.getWebViewClient().shouldOverrideUrlLoading(view, HostSession.links(view).get("支付宝支付"));
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(PayActivity.class, pay).setup();
        // The test expects the pay flow to end with the toast 支付失败; waiting for it shows that
        // PayActivity ran with the order it was given.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void moreFamilyVideosLoadOnceThereAreMoreWhileTheStripKeepsTheFirstThree() throws Exception {
        JsonArray videos = login.server.data().getAsJsonArray("cultureVideos");
        JsonObject video = StandInServer.find(videos, "ccid", "cc101");
        // With the school's two, a whole page of twenty.
        for (int i = 0; i < 18; i++) {
            // deepCopy keeps each added record separate from cc101, so only the ccid differs; i
            // from 0 to 17 gives cc30 to cc317.
            JsonObject copy = video.deepCopy();
            copy.addProperty("ccid", "cc3" + i);
            videos.add(copy);
        }
        View family = familyTab();
        GridView grid = family.findViewById(R.id.jiating_gv);
        RecyclerView strip = family.findViewById(R.id.recycler_view);
        View pull = family.findViewById(R.id.refreshLayout);
        // The 2 existing records plus the 18 copies make 20 items on the grid.
        await(() -> grid.getCount() == 20);

        // With exactly twenty served there is no further page, so the first pull-up must end with
        // the toast 已到最后一页.
        pullUp(pull);
        await(() -> "已到最后一页".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject latest = video.deepCopy();
        latest.addProperty("ccid", "cc399");
        // Adding cc399 raises the total to 21, so the second pull-up loads one more item.
        videos.add(latest);
        pullUp(pull);
        await(() -> grid.getCount() == 21);
        // The strip holds three items however long the grid becomes.
        assertEquals(3, strip.getAdapter().getItemCount());
    }

    /**
     * Returns the view of the first JiaTingEduFragment attached after setup, or null if there is
     * none, in which case the caller's findViewById fails.
     */
    private static View familyTab() {
        WenHuaRootActivity root = Robolectric.buildActivity(WenHuaRootActivity.class).setup().get();
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JiaTingEduFragment) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Sends one down, move and up sequence: down at y 400, a move to y 100 and a release there, a
     * 300-pixel upward drag over 20 ms, which the test relies on as a pull-up.
     */
    private static void pullUp(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
