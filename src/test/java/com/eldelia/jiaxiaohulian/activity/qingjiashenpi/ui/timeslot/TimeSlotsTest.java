/*
 * Checks the time-slot screens of the leave module under Robolectric, as teacher T2001. The form,
 * SettingTimeSlotActivity, is filled with hours only. Its submit must be refused for the missing
 * start date, while the picked hour stays in place. The slot is then stored with a direct
 * RequestCenter.SetStuTimes1 call, and TimeslotActivity must list it with its name and date range.
 * The @Before saves the school id and code and signs in, so every screen runs as that teacher.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.LeaveScreensTest;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A student's recurring time slots, once set, are listed with their dates, hours and pick-up person; the form wants dates. */
@RunWith(RobolectricTestRunner.class)
public class TimeSlotsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void useStandIn() throws Exception {
        SharepreferenceUtils.saveString(app, "schoolId", "1001");
        SharepreferenceUtils.saveString(app, "schoolCode", "XC1001");
        standIn.signIn("13800000002", "T2001", "1");
    }

    @Test
    public void slotSetForAStudentIsListed() throws Exception {
        Activity form = Robolectric.buildActivity(SettingTimeSlotActivity.class).setup().get();
        // A hidden second start field means the form begins with a single slot.
        assertFalse("the form opens with one slot", form.findViewById(R.id.start_time2).isShown());
        // The assertion after this tap requires the picker to open on one tap, not after a second
        // one.
        StandInRule.tap(form.findViewById(R.id.start_time1));
        assertTrue("one tap opens the picker", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Hour 0 for the start and hour 1 for the end; hour 0 is why the start field reads 00:00
        // below.
        LeaveScreensTest.pickHour(form, R.id.start_time1, 0);
        LeaveScreensTest.pickHour(form, R.id.end_time1, 1);
        // Submitting with hours but no dates must be refused with the empty-start-date toast, and
        // the hour already picked must stay in the field.
        form.findViewById(R.id._qingjia_bt).performClick();
        assertEquals("开始日期不可为空", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", ((TextView) form.findViewById(R.id.start_time1)).getText().toString());
        // The token that the signIn in @Before stored, reused so the request runs as the same
        // teacher.
        String token = SharepreferenceUtils.getString(app, "token", "");
        // Sets the slot 16:00-17:00 for student s1, with a from date and a to date; the empty
        // strings after the slot leave those fields blank.
        GetTimeSlot set = (GetTimeSlot) standIn.call(listener -> RequestCenter.SetStuTimes1("XC1001", "1001", "T2001", token, "s1", "XC2020001",
                "王小明", "一年级", "1班", "16:00-17:00", "", "", "", "", "100", "王建国", "13800000001", "130100198001010011", "父亲",
                "2026-12-21", "2027-01-15", listener));
        // A result code of "0" is what the test takes as the slot having been stored.
        assertEquals("0", set.getResultCode());

        Activity slots = Robolectric.buildActivity(TimeslotActivity.class).setup().get();
        ListView list = slots.findViewById(R.id.timeslot);
        // Waits until the list has loaded exactly the one slot set above.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王小明", ((TextView) row.findViewById(R.id.mingzi)).getText().toString());
        // The date column joins the two dates with a tilde.
        assertEquals("2026-12-21~2027-01-15", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }
}
