/*
 * Tests a class's special leave as a teacher signed in through the StandInRule, with the school id
 * and code saved to shared preferences first. firstStudent opens the class's student list and
 * returns the Intent that the list's choice dialog starts, either the form or the records. The
 * leave is filed through RequestCenter with the session token, then approved in the screens. The
 * stored day count is read back from the server's leaveRequests data.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.special;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A class's special leave: the student list opens the form and the records, where the leave is approved. */
@RunWith(RobolectricTestRunner.class)
public class SpecialLeaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void useStandIn() throws Exception {
        SharepreferenceUtils.saveString(app, "schoolId", "1001");
        SharepreferenceUtils.saveString(app, "schoolCode", "XC1001");
        // Every test runs as this teacher, signed in after the school values are saved.
        standIn.signIn("13800000002", "T2001", "1");
    }

    /** Taps the first student of the class and the choice of that many (0: new leave, 1: records). */
    private Intent firstStudent(int choice) throws InterruptedException {
        Activity students = Robolectric.buildActivity(PecialQingJiaListActivity.class, new Intent(app, PecialQingJiaListActivity.class)
                .putExtra("gradeid", "g1").putExtra("classid", "c11")).setup().get();
        ListView list = students.findViewById(R.id.pecial_stulist_lv);
        await(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        return shadowOf(students).getNextStartedActivity();
    }

    @Test
    public void specialLeaveOfAStudentIsApprovedFromTheRecords() throws Exception {
        Intent form = firstStudent(0);
        assertEquals(PecialQingJiaActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("s1", form.getStringExtra("stuId"));
        // The token stored at sign-in is sent with the direct request.
        String token = SharepreferenceUtils.getString(app, "token", "");
        // The request carries a day count of 26.0, which is read back from the server after
        // approval, so approving must leave it unchanged.
        QingJia filed = (QingJia) standIn.call(listener -> RequestCenter.PostSLeaveInfo("XC1001", "s1", "王小明", "c11", "XC2020001", "1001", "g1",
                "T2001", "26.0", "2026-12-21", "2027-01-15", "08:00", "10:00", "", "", "每周训练", token, "1,3", listener));
        assertEquals("0", filed.getResultCode());

        // The records screen, built from the Intent for choice 1, must list exactly the one leave
        // just filed.
        Activity records = Robolectric.buildActivity(PecialQingJiaJiluActivity.class, firstStudent(1)).setup().get();
        ListView list = records.findViewById(R.id.parentjiluid);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity detail = Robolectric.buildActivity(PecialQingJiaInfoActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        // The detail's time field fills once the leave has loaded; only then is agree tapped.
        await(() -> ((TextView) detail.findViewById(R.id.qingjiaTime_tv)).length() > 0);
        detail.findViewById(R.id.agree_btn).performClick();
        await(detail::isFinishing);
        assertEquals("已同意！", ShadowToast.getTextOfLatestToast());
        // find looks the leave up by its leaId in the server's leaveRequests array, and text reads
        // its leaveDay field.
        assertEquals("26.0", StandInServer.text(StandInServer.find(standIn.server.data().getAsJsonArray("leaveRequests"),
                "leaId", filed.getData().get(0).getLeaId()), "leaveDay"));
    }

    @Test
    public void endPickedBeforeItsStartIsTakenForADateAndAsksForTheStartTime() throws Exception {
        Activity form = Robolectric.buildActivity(PecialQingJiaActivity.class, firstStudent(0)).setup().get();
        // Each end field's picker is confirmed with no start set: the end day is accepted, while
        // both end times stay at the placeholder and a toast asks for the start time first.
        for (int end : new int[]{R.id.enday_tv_choose, R.id.endTime_tv_choose, R.id.xiaendTime_tv_choose}) {
            form.findViewById(end).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        }
        assertNotEquals("请选择", ((TextView) form.findViewById(R.id.enday_tv_choose)).getText().toString());
        assertEquals("请选择", ((TextView) form.findViewById(R.id.endTime_tv_choose)).getText().toString());
        assertEquals("请选择", ((TextView) form.findViewById(R.id.xiaendTime_tv_choose)).getText().toString());
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
    }
}
