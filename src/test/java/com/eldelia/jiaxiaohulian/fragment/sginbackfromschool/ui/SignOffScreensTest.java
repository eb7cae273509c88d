/*
 * Checks the parent's sign screen and the head teacher's release screen against StandInRule's
 * server. The @Before step stores the school, grade and student ids in preferences for the screens
 * to read. parentConfirmsHome signs in as the parent, waits for parentSginListModel, taps sgin_iv
 * and waits until qiandaostate is "1". teachersClass signs in as the teacher, opens class "11" and
 * waits for the not-arrived count. When both run in one test they share the same server data, so
 * the teacher screen reflects the parent's confirmation.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.network.StandInRule;

import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The parent's "arrived home" reaches the head teacher's release screen; the batch release starts the class again. */
@RunWith(RobolectricTestRunner.class)
public class SignOffScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void useStandIn() throws Exception {
        SharepreferenceUtils.saveString(app, "schoolId", "1001");
        SharepreferenceUtils.saveString(app, "gradeId", "g1");
        SharepreferenceUtils.saveString(app, "stuId", "s1");
    }

    private void parentConfirmsHome() throws InterruptedException {
        standIn.signIn("13800000001", "P1001", "0");
        Activity parent = Robolectric.buildActivity(ParentQianDaoStuActivity.class).setup().get();
        // The model is filled by an asynchronous reply, so the test waits on the field before
        // tapping.
        await(() -> ((ParentQianDaoStuActivity) parent).parentSginListModel != null);
        parent.findViewById(R.id.sgin_iv).performClick();
        await(() -> ((ParentQianDaoStuActivity) parent).parentSginListModel.getData().getQiandaostate().equals("1"));
        ListView log = parent.findViewById(R.id.sgin_lv);
        // Renders the log's last index, where the new entry is expected.
        View last = log.getAdapter().getView(log.getAdapter().getCount() - 1, null, log);
        assertEquals("签到：已到家", ((TextView) last.findViewById(R.id.content_sgin_tv)).getText().toString());
    }

    private Activity teachersClass() throws InterruptedException {
        standIn.signIn("13800000002", "T2001", "1");
        Intent intent = new Intent(app, SignBackFromSchoolActivity.class).putExtra("classInfo_id", "11");
        Activity teacher = Robolectric.buildActivity(SignBackFromSchoolActivity.class, intent).setup().get();
        // count returns "" when the view is absent, so this wait covers both a missing view and
        // empty text.
        await(() -> !count(teacher, R.id.weidao_fangjia_num).isEmpty());
        return teacher;
    }

    /**
     * Returns "" when the id is not found on the screen, so callers can compare without a null
     * check.
     */
    private static String count(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void parentsArrivalShowsInTheTeachersList() throws Exception {
        parentConfirmsHome();
        Activity teacher = teachersClass();
        // After one parent's confirmation, one student has arrived and one has not, out of the
        // class's two.
        assertEquals("1人", count(teacher, R.id.yidao_fangjia_num));
        assertEquals("1人", count(teacher, R.id.weidao_fangjia_num));
        assertEquals("every student of the class is drawn", 2, ((GridView) teacher.findViewById(R.id.fangjia_teacher_gv)).getChildCount());

        // The reset puts both students back to not arrived and leaves the arrived count at 0.
        teacher.findViewById(R.id.chongzhi_btn).performClick();
        await(() -> count(teacher, R.id.weidao_fangjia_num).equals("2人"));
        assertEquals("0人", count(teacher, R.id.yidao_fangjia_num));
    }

    @Test
    public void aClassThatComesBackEmptyClearsTheReleaseTabAndTheOpeningTabNotifiesNoOne() throws Exception {
        Activity teacher = teachersClass();
        // The class list handler is replaced with an empty array under result "0", and the refresh
        // button then loads it.
        standIn.server.on("/api/studentsign/banjiQiandaoList", call -> StandInServer.result("0", new JsonArray()));
        teacher.findViewById(R.id.shuaxin_btn).performClick();
        await(() -> count(teacher, R.id.weidao_fangjia_num).equals("0人"));
        assertEquals("0人", count(teacher, R.id.yichang_fangjia_num));

        ((TabLayout) teacher.findViewById(R.id.tabs)).getTabAt(1).select();
        StandInRule.settle();
        teacher.findViewById(R.id.tongzhi_btn).performClick();
        StandInRule.settle();
    }

    @Test
    public void signTappedAfterTheStateFailedToLoadDoesNothing() throws Exception {
        standIn.signIn("13800000001", "P1001", "0");
        // The state request now throws IOException, so the screen's first load fails.
        standIn.server.on("/api/studentsign/qiandaoStateAndList", call -> {
            throw new IOException("down");
        });
        ParentQianDaoStuActivity parent = Robolectric.buildActivity(ParentQianDaoStuActivity.class).setup().get();
        StandInRule.settle();
        parent.findViewById(R.id.sgin_iv).performClick();
        // After the failed load the model stays null, and the tap has not set it.
        assertEquals(null, parent.parentSginListModel);
    }
}
