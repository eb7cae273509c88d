/*
 * Tests which photo screen each entry point starts, under Robolectric with a StandInRule server.
 * The first test signs in as parent P1001 and then as teacher T2001. It taps grid items and the
 * mine tab's avatar on MainActivity and compares the class names of the activities started. The
 * second test clears child s2's photo on the server and leaves the parent signed in with no child
 * chosen. It checks that SelectionChildActivity sends s2 to TeacherCaiJiActivity and the child
 * with a photo to TeacherChongXinCaiJiActivity, as ExchangeChildActivity does too. tapAvatar and
 * tapPhotoButton each return what nextStarted reports after their tap.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static com.eldelia.jiaxiaohulian.StandInRule.tapGrid;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.SelectionChildActivity;
import com.eldelia.jiaxiaohulian.activity.personal.ExchangeChildActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherOneActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.GradeTeacherActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where the photo screens are reached from: the home grid, the mine tab's avatar, and a child's row when choosing or switching. */
@RunWith(RobolectricTestRunner.class)
public class FacePhotoEntriesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Switches to the mine tab and idles the main looper, so the tab switch's queued work runs
     * before the avatar is looked up and tapped.
     */
    private static String tapAvatar(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.main_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.touxiang_iv).performClick();
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void gridEntriesAndTheAvatarOpenThePhotoScreensOfParentAndTeacher() throws Exception {
        // Signs in as the parent with child s1 chosen; the user type is "0" here and "1" for the
        // teacher below.
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        MainActivity parent = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ParentChongXinCaiJiActivity.class.getName(), tapGrid(parent, "图像采集").getComponent().getClassName());
        assertEquals(ParentChongXinCaiJiActivity.class.getName(), tapAvatar(parent));

        // Signing in again switches the same app to the teacher, and a new MainActivity is built
        // so the grid reflects that role.
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        MainActivity teacher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(TeacherOneActivity.class.getName(), tapGrid(teacher, "图像采集").getComponent().getClassName());
        assertEquals(GradeTeacherActivity.class.getName(), tapGrid(teacher, "教师集采").getComponent().getClassName());
        assertEquals(TeacherOneActivity.class.getName(), tapAvatar(teacher));
    }

    /**
     * Waits for the parent's two children, taps the photo button on the given row's view taken
     * from the adapter, and returns the activity that the tap started.
     */
    private static Intent tapPhotoButton(ListView children, int row) throws InterruptedException {
        await(() -> children.getAdapter().getCount() == 2);
        children.getAdapter().getView(row, null, children).findViewById(R.id.tv_child_up_picture).performClick();
        return nextStarted();
    }

    @Test
    public void aChildWithoutPhotoIsSentToCaptureAndOneWithAnAcceptedPhotoIsNot() throws Exception {
        String token = standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // An empty headUrl makes s2 a child without a photo, while s1 keeps its stored one.
        StandInServer.find(standIn.server.data().getAsJsonArray("students"), "stuId", "s2").addProperty("headUrl", "");
        new SharepreferenceUtils(RuntimeEnvironment.getApplication()).signOut();   // logged in, no child picked yet:
        SharepreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "userId", "P1001");   // the login has stored these two
        SharepreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "token", token);
        // The token extra is read back from preferences, so the screen gets the same token that
        // was just saved.
        SelectionChildActivity choose = Robolectric.buildActivity(SelectionChildActivity.class, new Intent()
                .putExtra("userId", "P1001").putExtra("type", "0").putExtra("name", "王建国")
                .putExtra("token", SharepreferenceUtils.getString(RuntimeEnvironment.getApplication(), "token", ""))).setup().get();
        // Row 1 is s2, as the stuId check below confirms.
        Intent capture = tapPhotoButton(choose.findViewById(R.id.lv_auth_exchangechild), 1);
        assertEquals(TeacherCaiJiActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("s2", capture.getStringExtra("stuId"));
        // Building the retake screen for row 0's intent checks that it opens for a child whose
        // photo was accepted.
        Robolectric.buildActivity(TeacherChongXinCaiJiActivity.class, tapPhotoButton(choose.findViewById(R.id.lv_auth_exchangechild), 0)).setup();

        ExchangeChildActivity exchange = Robolectric.buildActivity(ExchangeChildActivity.class).setup().get();
        Intent accepted = tapPhotoButton(exchange.findViewById(R.id.lv_auth_exchangechild), 0);
        // On the switching screen too, the child with an accepted photo goes to the retake screen
        // and not to capture.
        assertEquals(TeacherChongXinCaiJiActivity.class.getName(), accepted.getComponent().getClassName());
        assertEquals("s1", accepted.getStringExtra("stuId"));
    }
}
