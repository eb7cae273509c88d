/*
 * Drives the leave screens of parents, teachers and a director, switching sessions on the
 * StandInRule server between requester and approver within one test. Each scenario files a leave
 * through a form, or directly through RequestCenter with the rule's call helper. The approver
 * opens a pending list, the Intent that list starts is built into the detail screen, and the
 * decision is taken there. The requester's records are then rebuilt to read the status. pickHour
 * and leaveForm drive the time picker dialog through its NumberPicker wheels.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.DaiShenPiAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.MainAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.TeacherDaishenpiModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialZhongModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself.PecialqingjiazhongAdapter;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director.DirectorInfoActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director.ShenpiActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent.ParentLeaveActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.parent.ParentQingJiaInfoActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.QingJiaShenpiActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacher.StuQingJiaInfoActivity;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.teacherziji.TeacherLeaveActivity;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Leave requests on the forms reach the approver's list, and the decision shows in the requester's records. */
@RunWith(RobolectricTestRunner.class)
public class LeaveScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The child's school, class and student keys are saved before each test, the same values the
     * direct requests below pass as arguments.
     */
    @Before
    public void useStandIn() throws Exception {
        String[][] child = {{"schoolId", "1001"}, {"schoolCode", "XC1001"}, {"stuId", "s1"}, {"stuName", "王小明"},
                {"classId", "c11"}, {"gradeId", "g1"}, {"onlyCode", "XC2020001"}};
        for (String[] pref : child) {
            SharepreferenceUtils.saveString(app, pref[0], pref[1]);
        }
    }

    /**
     * Depth-first walk of the view tree that appends each NumberPicker in layout order; pickHour
     * relies on that order, taking the first wheel as the year and the last two as hour and
     * minute.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /** Opens the time picker of a field, turns the hour wheel to hour (this day next year, past the picker's start: now) and confirms. */
    public static void pickHour(Activity form, int field, int hour) {
        form.findViewById(field).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // The wheels are searched from the dialog window's decor view, since they sit in the
        // dialog's own layout, not the form's.
        collect(picker.getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        // The second-to-last wheel is the hour and the last the minute, set to 0, so an hour of 8
        // gives 08:00.
        wheels.get(wheels.size() - 2).setValue(hour);
        wheels.get(wheels.size() - 1).setValue(0);
        picker.findViewById(R.id.tv_finish).performClick();
    }

    /**
     * Signs in as the parent, opens the form with index "1", confirms the reason dialog's preset
     * choice and sets the start to 08:00; the end time and the reason are left to each test.
     */
    private Activity leaveForm() throws InterruptedException {
        standIn.signIn("13800000001", "P1001", "0");
        Activity form = Robolectric.buildActivity(ParentLeaveActivity.class, new Intent(app, ParentLeaveActivity.class)
                .putExtra("index", "1")).setup().get();
        form.findViewById(R.id.reason_tv_choose).performClick();
        // The reason dialog may show after the click returns, so the test polls until it is
        // showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        pickHour(form, R.id.sttime_tv_choose, 8);
        return form;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filedApprovedAndShownApproved() throws Exception {
        Activity form = leaveForm();
        pickHour(form, R.id.enTime_tv_choose, 17);
        ((EditText) form.findViewById(R.id.qingjia_content_et)).setText("发烧看病");
        form.findViewById(R.id.parent_qingjia_bt).performClick();
        // A successful filing both toasts and starts the detail screen; its leaveId extra is kept
        // to match the approver's row.
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals("请假成功！", ShadowToast.getTextOfLatestToast());

        // The teacher sees pending leaves as grade groups, each of which expands into a nested
        // ExpandableListView of classes.
        standIn.signIn("13800000002", "T2001", "1");
        Activity pending = Robolectric.buildActivity(QingJiaShenpiActivity.class).setup().get();
        ExpandableListView grades = pending.findViewById(R.id.expand_daishenpilist);
        await(() -> grades.getChildCount() > 0);
        grades.performItemClick(grades.getChildAt(0), 0, 0);
        // Clicking the first grade adds the nested class list as that grade's second child view,
        // which the test waits for.
        await(() -> grades.getChildAt(1) instanceof ExpandableListView);
        ExpandableListView classes = (ExpandableListView) grades.getChildAt(1);
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        await(() -> classes.getChildCount() > 1);
        // Child view 1 of the class list is the leave row under the class header at 0; the height
        // check shows the nested list is tall enough to contain it.
        View leave = classes.getChildAt(1);
        assertTrue("the leave row lies inside its class's list", leave.getHeight() > 0 && leave.getBottom() <= classes.getHeight());
        assertEquals("王小明", ((TextView) leave.findViewById(R.id.name_tv)).getText().toString());
        classes.performItemClick(leave, 1, 0);
        Intent opened = shadowOf(pending).getNextStartedActivity();
        // The leave opened from the pending list must be the one just filed, matched by leaveId.
        assertEquals(detail.getStringExtra("leaveId"), opened.getStringExtra("leaveId"));
        Activity approve = Robolectric.buildActivity(StuQingJiaInfoActivity.class, opened).setup().get();
        await(() -> ((TextView) approve.findViewById(R.id.qingjianame_tv)).length() > 0);
        // The bar with the decision buttons shows for a pending leave.
        assertEquals(View.VISIBLE, approve.findViewById(R.id.bottom_ll).getVisibility());
        assertEquals("一年级1班", ((TextView) approve.findViewById(R.id.qingjiabanji_tv)).getText().toString());
        approve.findViewById(R.id.agree_btn).performClick();
        // Agreeing finishes the detail screen once the server has answered.
        await(approve::isFinishing);

        standIn.signIn("13800000001", "P1001", "0");
        ParentLeaveActivity records = Robolectric.buildActivity(ParentLeaveActivity.class, new Intent(app, ParentLeaveActivity.class)
                .putExtra("index", "1")).setup().get();
        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> {
            ListView list = records.findViewById(R.id.parentjiluid);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        ListView list = records.findViewById(R.id.parentjiluid);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("已同意", ((TextView) row.findViewById(R.id.zhuangtai)).getText().toString());
    }

    @Test
    public void formRefusesAnEndBeforeTheStartAndAnEmptyReason() throws Exception {
        Activity form = leaveForm();
        // An end at 07:00, before the 08:00 start, is refused and the end field is reset to its
        // placeholder.
        pickHour(form, R.id.enTime_tv_choose, 7);
        assertEquals("结束时间不可早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("请选择", ((TextView) form.findViewById(R.id.enTime_tv_choose)).getText().toString());
        // With a valid end at 09:00 the empty reason is the one error left.
        pickHour(form, R.id.enTime_tv_choose, 9);
        form.findViewById(R.id.parent_qingjia_bt).performClick();
        assertEquals("请假理由不可为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classWithoutALeaveListExpandsToItsHeader() {
        TeacherDaishenpiModel.DataBean grade = new TeacherDaishenpiModel.DataBean();
        grade.setClassModel(List.of(new TeacherDaishenpiModel.DataBean.ClassModelBean()));
        PecialZhongModel.DataBean special = new PecialZhongModel.DataBean();
        special.setClassModel(List.of(new PecialZhongModel.DataBean.ClassModelBean()));
        for (BaseExpandableListAdapter adapter : new BaseExpandableListAdapter[]{new MainAdapter(app, new ArrayList<>(List.of(grade))),
                new DaiShenPiAdapter(app, new ArrayList<>(List.of(grade))), new PecialqingjiazhongAdapter(app, new ArrayList<>(List.of(special)))}) {
            // getChildView returns the nested class list, here given a fresh ExpandableListView as
            // its parent.
            ExpandableListView classes = (ExpandableListView) adapter.getChildView(0, 0, true, null, new ExpandableListView(app));
            classes.expandGroup(0);
            assertEquals((int) app.getResources().getDimension(R.dimen.parent_list_height), classes.getLayoutParams().height);
        }
    }

    @Test
    public void refusedLeaveOffersNoAction() throws Exception {
        // The leave is filed and refused through RequestCenter directly, with a token the server
        // issues for each account, so only the parent's detail screen is driven.
        String parent = standIn.server.issueToken("13800000001");
        // call waits for the listener's result; the first data entry supplies both the id and the
        // leaId that the detail screen takes as extras.
        QingJia.DataBean filed = ((QingJia) standIn.call(listener -> RequestCenter.parentqingjia("XC1001", "s1", "王小明", "c11", "XC2020001", "1001", "g1",
                "P1001", "1.0", "2026-12-21 08:00", "2026-12-21 17:00", "事假", "家中有事", parent, "0", "", "", "", "", "", "", listener))).getData().get(0);
        String teacher = standIn.server.issueToken("13800000002");
        standIn.call(listener -> RequestCenter.PostRefusingAskLeave("XC1001", teacher, "T2001", filed.getId(), filed.getLeaId(), "1001", listener));
        standIn.signIn("13800000001", "P1001", "0");
        Activity detail = Robolectric.buildActivity(ParentQingJiaInfoActivity.class, new Intent(app, ParentQingJiaInfoActivity.class)
                .putExtra("id", filed.getId()).putExtra("leaveId", filed.getLeaId())).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.qingjianame_tv)).length() > 0);
        // None of the four action buttons may show once the leave is refused.
        for (int action : new int[]{R.id.chexiao_btn, R.id.change_btn, R.id.xiaojia_btn, R.id.yanchang_btn}) {
            assertFalse(detail.findViewById(action).isShown());
        }
    }

    @Test
    public void teachersOwnLeaveApprovedByTheDirector() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        Activity form = Robolectric.buildActivity(TeacherLeaveActivity.class, new Intent(app, TeacherLeaveActivity.class)
                .putExtra("index", "1")).setup().get();
        // The test waits until shijianduan_tv contains 08:00, a sign the form has loaded.
        await(() -> ((TextView) form.findViewById(R.id.shijianduan_tv)).getText().toString().contains("08:00"));
        form.findViewById(R.id.reason_tv_choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        // The picker offers only today's hours, and a start before now is refused: a later day is set.
        ((TextView) form.findViewById(R.id.sttime_tv_choose)).setText(LocalDate.now().plusYears(1) + " 08:00");
        ((TextView) form.findViewById(R.id.enTime_tv_choose)).setText(LocalDate.now().plusYears(1) + " 11:00");
        ((EditText) form.findViewById(R.id.qingjia_content_et)).setText("参加教研");
        form.findViewById(R.id.parent_qingjia_bt).performClick();
        // The first submission starts a screen, which nextStarted takes; the second must be
        // refused while the first is still pending.
        nextStarted();
        form.findViewById(R.id.parent_qingjia_bt).performClick();
        await(() -> "当前还有审批未完成，不能重复申请!".equals(ShadowToast.getTextOfLatestToast()));

        // The third account's ShenpiActivity lists the teacher's pending leave for approval.
        standIn.signIn("13800000003", "T3001", "1");
        Activity pending = Robolectric.buildActivity(ShenpiActivity.class).setup().get();
        ListView list = pending.findViewById(R.id.director_daishenpi_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The empty-state view sits in the list's parent and must stay hidden while rows exist.
        assertFalse("no 暂无数据 under the rows", ((View) list.getParent()).findViewById(R.id.tv_empty).isShown());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity decide = Robolectric.buildActivity(DirectorInfoActivity.class, shadowOf(pending).getNextStartedActivity()).setup().get();
        // The detail is ready once its content text matches the reason filed above; only then is
        // it approved.
        await(() -> ((TextView) decide.findViewById(R.id.qingjiacontent_tv)).getText().toString().equals("参加教研"));
        decide.findViewById(R.id.tongyi_btn).performClick();
        await(decide::isFinishing);

        standIn.signIn("13800000002", "T2001", "1");
        Activity records = Robolectric.buildActivity(TeacherLeaveActivity.class, new Intent(app, TeacherLeaveActivity.class)
                .putExtra("index", "1")).setup().get();
        ((TabLayout) records.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> {
            ListView rows = records.findViewById(R.id.parentjiluid);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() > 0;
        });
        ListView rows = records.findViewById(R.id.parentjiluid);
        // An approved teacher leave shows as 已完成 in the records, where the parent's approved leave
        // showed 已同意.
        assertEquals("已完成", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.zhuangtai)).getText().toString());
    }

    @Test
    public void backFromTheDetailOfALeaveTheServerDoesNotKnow() throws Exception {
        standIn.signIn("13800000001", "P1001", "0");
        // The server has no leave with these ids; the screen must still finish on back once its
        // progress has ended.
        ParentQingJiaInfoActivity detail = Robolectric.buildActivity(ParentQingJiaInfoActivity.class, new Intent(app, ParentQingJiaInfoActivity.class)
                .putExtra("id", "gone").putExtra("leaveId", "gone")).setup().get();
        await(() -> !detail.isProgressing());
        detail.findViewById(R.id.iv_back_qingjxiangqing).performClick();
        assertTrue(detail.isFinishing());
    }
}
