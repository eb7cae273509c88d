/*
 * Drives the head teacher's leave screens end to end under Robolectric, against the StandInRule's
 * server. The test first files a leave and approves it through direct RequestCenter calls, made as
 * the parent and then as the teacher. It then signs in as the teacher and lets GradeListActivity
 * forward to the class list, where stateOfFirstStudent reads the first student's state. Next it
 * taps the second row and follows the popup to TeacherQingJiaActivity. Finally it closes the leave
 * on StuXiaoJiaInfoActivity and reads the first row's state again from a fresh class list.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.network.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The head teacher's class list shows a student on leave, opens another's leave form, and the teacher closes (销假) the leave. */
@RunWith(RobolectricTestRunner.class)
public class ClassLeaveTest {
    /**
     * The context that every preference write and every intent in this test uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Runs before each test, so screens that read the school id and code find values; they equal
     * the ones the direct RequestCenter calls pass.
     */
    @Before
    public void useStandIn() throws Exception {
        SharepreferenceUtils.saveString(app, "schoolId", "1001");
        SharepreferenceUtils.saveString(app, "schoolCode", "XC1001");
    }

    /**
     * Builds a fresh class-list screen from the given intent and waits until its adapter holds
     * exactly two rows. It returns the text of row 0's state view. A new activity is built on each
     * call, so a state changed on the server is loaded again and not read from an earlier screen.
     * The row view comes from the adapter rather than the list's children, so no layout is needed.
     */
    private String stateOfFirstStudent(Intent classList) throws InterruptedException {
        Activity students = Robolectric.buildActivity(StuQingJiaListActivity.class, classList).setup().get();
        ListView list = students.findViewById(R.id.country_lvcountry);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.stu_zhuangtai)).getText().toString();
    }

    @Test
    public void studentOnLeaveIsShownAnotherCanTakeLeaveAndTheLeaveIsClosed() throws Exception {
        // Two tokens: one for the parent who files the leave and one for the teacher who approves
        // it.
        String parent = standIn.server.issueToken("13800000001");
        String teacher = standIn.server.issueToken("13800000002");
        // The response handed to the listener is cast to QingJia; its first data entry holds the
        // leave id and the record id that both the approval and the closing screen need.
        QingJia filed = (QingJia) standIn.call(listener -> RequestCenter.parentqingjia("XC1001", "s1", "王小明", "c11", "XC2020001", "1001", "g1",
                "P1001", "1.0", "2026-12-21 08:00", "2026-12-21 17:00", "事假", "家中有事", parent, "0", "", "", "", "", "", "", listener));
        String leaId = filed.getData().get(0).getLeaId();
        String id = filed.getData().get(0).getId();
        // The 请假中 assertion below relies on this approval by teacher T2001.
        standIn.call(listener -> RequestCenter.PostAgreeAskLeave("XC1001", teacher, "T2001", id, leaId, "1.0", "1001", listener));

        // From here on, the app itself acts as the signed-in teacher.
        standIn.signIn("13800000002", "T2001", "1");
        Activity grades = Robolectric.buildActivity(GradeListActivity.class).setup().get();
        // GradeListActivity starts the class list on its own once its data arrives, so the test
        // waits for that intent instead of tapping a grade.
        await(() -> shadowOf(grades).peekNextStartedActivity() != null);
        Intent classList = shadowOf(grades).getNextStartedActivity();
        assertEquals("请假中", stateOfFirstStudent(classList));
        // A second screen is built on the same intent for the click, since the screen that
        // stateOfFirstStudent builds is not kept.
        Activity students = Robolectric.buildActivity(StuQingJiaListActivity.class, classList).setup().get();
        ListView list = students.findViewById(R.id.country_lvcountry);
        // Waits for laid-out children rather than the adapter count, because performItemClick and
        // the bounds check below need a real row view.
        await(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        // A row with no height, or one lying below the list's bottom, could not be tapped by a
        // user.
        assertTrue("the row lies inside the list", row.getHeight() > 0 && row.getBottom() <= list.getHeight());
        list.performItemClick(row, 1, 1);
        // The item click opens a popup window; tapping its leave text is what starts the form.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lqingjiapop_tv).performClick();
        Intent form = shadowOf(students).getNextStartedActivity();
        assertEquals(TeacherQingJiaActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(((TextView) row.findViewById(R.id.stu_name)).getText().toString(), form.getStringExtra("stuName"));

        // Opens the closing screen directly, with the two ids from the filed leave and the student
        // and class the leave was filed for.
        Activity close = Robolectric.buildActivity(StuXiaoJiaInfoActivity.class, new Intent(app, StuXiaoJiaInfoActivity.class)
                .putExtra("leaveId", leaId).putExtra("id", id).putExtra("stuid", "s1").putExtra("classid", "c11")).setup().get();
        // None of these buttons for other actions may show on this screen; only the teacher's
        // closing button is used.
        for (int otherSchools : new int[]{R.id.tongyifanxiao_btn, R.id.btn_info_agreeinschool, R.id.btn_info_yanchang}) {
            assertFalse(close.findViewById(otherSchools).isShown());
        }
        close.findViewById(R.id.xiaojiateacher_btn).performClick();
        // The screen finishes once the close request has been handled, so the toast is read only
        // after that.
        await(close::isFinishing);
        assertEquals("销假成功!", ShadowToast.getTextOfLatestToast());
        // A fresh class list must now show the first student as 可请假 again.
        assertEquals("可请假", stateOfFirstStudent(classList));
    }
}
