/*
 * Checks the class-live screens reached from the home grid: a parent opens ClassLiveActivity and
 * plays the class's channel, a failed class-live request makes the live button ask for the
 * administrator, and a teacher picks a class in PushClassListActivity to push it. Playing and
 * pushing are read from the latest alert dialog's title and message through playing(), not from a
 * player view.
 */
package com.eldelia.jiaxiaohulian.activity.classlive;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.tapGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 35: class live (Polyv) from the home grid, a parent watching the class's channel and a teacher pushing a class's. */
@RunWith(RobolectricTestRunner.class)
public class ClassLiveTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Waits for a dialog and joins its title and message with a space.
     */
    private static String playing() throws InterruptedException {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage();
    }

    @Test
    public void parentWatchesTheClassChannel() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // tapGrid returns the intent the grid item started, so the screen is built with the extras
        // MainActivity set.
        ClassLiveActivity live = Robolectric.buildActivity(ClassLiveActivity.class, tapGrid(Robolectric.buildActivity(MainActivity.class).setup().get(), "班级直播BL")).setup().get();
        StandInRule.settle();
        live.findViewById(R.id.btn_zhibo).performClick();
        assertTrue(playing().startsWith("直播 2841001 正在播放"));
    }

    @Test
    public void liveTappedAfterTheClassLiveRequestFailedAsksForTheAdministrator() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // The handler throws, so the request fails and the screen shows its failure toast.
        standIn.server.on("/api/HSCApp/GetClassLive", call -> {
            throw new IllegalStateException("down");
        });
        ClassLiveActivity live = Robolectric.buildActivity(ClassLiveActivity.class).setup().get();
        await(() -> "获取直播信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // With no live information loaded, the tap only asks for the administrator.
        live.findViewById(R.id.btn_zhibo).performClick();
        assertEquals("请联系管理员添加直播账号!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherPushesAClassChannelChosenFromTheList() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        PushClassListActivity classes = Robolectric.buildActivity(PushClassListActivity.class, tapGrid(Robolectric.buildActivity(MainActivity.class).setup().get(), "云直播BL")).setup().get();
        ExpandableListView list = classes.findViewById(R.id.floating_real_item);
        await(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        list.expandGroup(0);
        // After group 0 is expanded, flat position 0 is its header and position 1 its first child,
        // the class that is pushed.
        list.performItemClick(null, 1, 0);
        assertEquals("直播 2841001 正在推流\n讲师：讲师", playing());
    }
}
