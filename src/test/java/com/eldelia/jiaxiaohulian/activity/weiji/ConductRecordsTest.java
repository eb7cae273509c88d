/*
 * Robolectric tests that drive the conduct-record screens against the server behind StandInRule.
 * The main test has a teacher submit a breach with a gallery photo and an honour through the form
 * screen, then signs in as the parent and reads both lists back. The other tests check that a
 * recreated records screen rebuilds its tabs, that a copy list whose load failed stays open on
 * confirm, that a picked search suggestion is returned, and how the class search filters. Every
 * test signs in first with standIn.signIn, so the session is the state shared by all screens built
 * within one test. The @After hook clears the system property that openSearch sets, so later tests
 * get Robolectric's default spinner behaviour.
 */
package com.eldelia.jiaxiaohulian.activity.weiji;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval.GroupMemberBean;
import com.eldelia.jiaxiaohulian.activity.weiji.model.RongYuOrWeiListModel;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.AddCopyActivity4;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherOnlyStuInfoActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.ChengZhangSearchActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.ChengZhangSearchActivity2;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.ParentSeeStuInfoActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.ui.WeiJiStuInfoActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

/** A teacher records a conduct breach (with a photo from the gallery) and an honour for a student; the parent sees both. */
@RunWith(RobolectricTestRunner.class)
public class ConductRecordsTest {
    /**
     * withUploads() is switched on for this rule, and the conduct test later checks that the saved
     * photo address lies under /files/img/.
     */
    @Rule
    public StandInRule standIn = new StandInRule().withUploads();
    /**
     * The application context builds every Intent here and is where the shared preferences are
     * written.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Submits the form of the open tab with its first type (and a photo picked from the gallery), and waits until the screen closes. */
    private void submit(TabLayout.Tab tab, int button, File photo) throws InterruptedException {
        // The form always opens for the same student code, school, class and index, so the tab
        // argument only supplies a position; a tab taken from the student screen's TabLayout
        // selects the tab with the same index here.
        Activity form = Robolectric.buildActivity(TeacherOnlyStuInfoActivity.class, new Intent(context, TeacherOnlyStuInfoActivity.class)
                .putExtra("index", "1").putExtra("schoolid", "1001").putExtra("onlycode", "XC2020001").putExtra("classid", "c11")).setup().get();
        ((TabLayout) form.findViewById(R.id.tabs)).getTabAt(tab.getPosition()).select();
        // Selecting a tab posts its work to the main looper, and idling runs that work before the
        // wait below starts polling.
        shadowOf(Looper.getMainLooper()).idle();
        // The submit relies on the spinner's default entry being the first type, so the wait needs
        // both the button and at least one loaded spinner entry.
        await(() -> form.findViewById(button) != null && ((android.widget.Spinner) form.findViewById(R.id.son_sp)).getCount() > 0);
        // Only a view that exists and is shown fails this check, so a label or preview that is
        // missing from the current tab's layout passes.
        for (int id : new int[] {R.id.tv_weiji_copy, R.id.stuzhaopian_weiji_iv, R.id.tv_rongyu_copy, R.id.stuzhaopian_iv}) {
            assertFalse("no 抄送 at this school, no preview before a photo", form.findViewById(id) != null && form.findViewById(id).isShown());
        }
        // With a null photo the gallery step is skipped and the record is submitted without a
        // picture, which is how the honour is sent.
        if (photo != null) {
            // The add button starts the picker, and receiveResult answers that same started intent
            // with RESULT_OK and a file Uri, as if a picture had been chosen in the gallery.
            form.findViewById(R.id.add_weiji_iv).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // The preview becomes visible only once the form has handled the picked picture.
            assertTrue(form.findViewById(R.id.stuzhaopian_weiji_iv).isShown());
        }
        // Submission is asynchronous, so the helper returns only after the form finishes; the next
        // submit or the parent sign-in then sees the saved record.
        form.findViewById(button).performClick();
        await(form::isFinishing);
    }

    /**
     * One test covers the whole path: the teacher's breach with a photo, the teacher's honour,
     * then the parent reading both back.
     */
    @Test
    public void teachersConductRecordAndHonourShowToTheParent() throws Exception {
        // The teacher signs in with role "1" and no student; the parent sign-in later passes "0"
        // and the student id.
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        Activity student = Robolectric.buildActivity(WeiJiStuInfoActivity.class, new Intent(context, WeiJiStuInfoActivity.class)
                .putExtra("index", "1").putExtra("schoolid", "1001").putExtra("onlycode", "XC2020001")).setup().get();
        // stuId is a static field that the student screen sets once its lookup is done, so polling
        // it shows when the screen is ready.
        await(() -> "s1".equals(WeiJiStuInfoActivity.stuId));
        assertEquals("一年级1班", ((TextView) student.findViewById(R.id.clssName_tv)).getText().toString());
        TabLayout tabs = student.findViewById(R.id.tabs);
        // Writing an 8×8 JPEG to a temp file gives the gallery result a real image file to point
        // at.
        File photo = File.createTempFile("conduct", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Tab 0 carries the breach form and tab 1 the honour form; both are given the button of
        // their own tab.
        submit(tabs.getTabAt(0), R.id.teacher_weiji_bt, photo);
        submit(tabs.getTabAt(1), R.id.teacher_rongyu_bt, null);

        // The parent screen is built without extras, so the student code it needs is written to
        // preferences right after the parent signs in.
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        SharepreferenceUtils.saveString(context, "onlyCode", "XC2020001");
        Activity parent = Robolectric.buildActivity(ParentSeeStuInfoActivity.class).setup().get();
        ListView conduct = parent.findViewById(R.id.weiji_parent_lv);
        // The list fills asynchronously, and item 0 is read only once at least one row has
        // arrived.
        await(() -> conduct.getAdapter() != null && conduct.getAdapter().getCount() > 0);
        // Item 0 holds the breach just submitted with the form's first type.
        assertEquals("上课讲话", ((RongYuOrWeiListModel.DataBean) conduct.getAdapter().getItem(0)).getHcontent());
        // saved with the uploaded photo, at the address the parent's row loads
        assertTrue(((RongYuOrWeiListModel.DataBean) conduct.getAdapter().getItem(0)).getHpicaddress().contains("/files/img/"));
        // The deduction text is checked on a row built freshly by the adapter's getView, not on a
        // row already drawn on screen.
        assertEquals("扣1分", ((TextView) conduct.getAdapter().getView(0, null, conduct).findViewById(R.id.weiji_num_tv)).getText().toString());
        // saved without a time: the server's time
        assertTrue(((RongYuOrWeiListModel.DataBean) conduct.getAdapter().getItem(0)).getHptime().startsWith(LocalDate.now() + "T"));

        ((TabLayout) parent.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting the tab posts its work, and idling runs it so the honour list gets its
        // adapter.
        shadowOf(Looper.getMainLooper()).idle();
        ListView honours = parent.findViewById(R.id.rongyu_lv);
        // The new honour is checked at index 1, so the wait needs more than one row.
        await(() -> honours.getAdapter() != null && honours.getAdapter().getCount() > 1);
        assertEquals("学科竞赛获奖", ((RongYuOrWeiListModel.DataBean) honours.getAdapter().getItem(1)).getHcontent());
    }

    /**
     * The screen is recreated twice, once on the default tab and once after tab 1 is selected, and
     * each time its list must get an adapter again.
     */
    @Test
    public void aStudentsRecordsScreenRecreatedByTheSystemShowsItsTabsAgain() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        ActivityController<WeiJiStuInfoActivity> screen = Robolectric.buildActivity(WeiJiStuInfoActivity.class, new Intent(context, WeiJiStuInfoActivity.class)
                .putExtra("index", "1").putExtra("schoolid", "1001").putExtra("onlycode", "XC2020001")).setup();
        await(() -> "s1".equals(WeiJiStuInfoActivity.stuId));
        // recreate() destroys the activity and builds a new instance, so every lookup afterwards
        // goes through screen.get() and never through an earlier reference.
        screen.recreate();
        await(() -> ((ListView) screen.get().findViewById(R.id.weiji_parent_lv)).getAdapter() != null);
        ((TabLayout) screen.get().findViewById(R.id.tabs)).getTabAt(1).select();
        // The tab change is run on the looper before recreating, so the saved state includes tab 1
        // as selected.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        await(() -> ((ListView) screen.get().findViewById(R.id.weiji_parent_lv)).getAdapter() != null);
    }

    /**
     * The copy-list call is made to fail, and confirming must then keep the screen open.
     */
    @Test
    public void theCopyListConfirmedWhenItFailedToLoadStaysOpen() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        // The handler answers the teacher-list call with result "1" and no data, which the screen
        // treats as a failed load.
        standIn.server.on("/api/HSCApp/PingyaoCopy_GetTeaListNew", call -> StandInServer.result("1", null));
        Activity copy = Robolectric.buildActivity(AddCopyActivity4.class, new Intent(context, AddCopyActivity4.class).putExtra("classId", "c11")).setup().get();
        // settle() lets the failed load finish before the click, so the click sees the screen in
        // its failed state.
        StandInRule.settle();
        copy.findViewById(R.id.btn_copy_confirm).performClick();
        assertFalse(copy.isFinishing());
    }

    /**
     * Runs without any wait, because picking a suggestion sets the result intent immediately.
     */
    @Test
    public void aSuggestionPickedInTheSearchFieldIsReturned() {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        Activity search = Robolectric.buildActivity(ChengZhangSearchActivity2.class, new Intent(context, ChengZhangSearchActivity2.class)
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("王小明", "张子涵")))).setup().get();
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);
        field.setText("张子涵");
        // The listener is called directly with null views at position 1; position 1 and the field
        // text both name the second list entry, so the check holds whichever of the two the screen
        // returns.
        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("张子涵", shadowOf(search).getResultIntent().getStringExtra("data"));
    }

    /**
     * Clears the spinner property after every test; clearing it also does no harm when openSearch
     * never set it.
     */
    @After
    public void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Opens the student search as the teacher and waits until the first class's students are listed. */
    private ListView openSearch() throws InterruptedException {
        // Signs in as the teacher before the search screen is built, because the screen loads that
        // teacher's classes as it starts.
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        // The class spinner reports a selection as a phone does (its listener selects again, which Robolectric's own
        // report at every selection would repeat without end), as in the host.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The search screen is built with no extras and starts on the first class by itself.
        Activity search = Robolectric.buildActivity(ChengZhangSearchActivity.class).setup().get();
        ListView students = search.findViewById(R.id.country_lvcountry);
        // Waits for more than one student, since the tests below read the first two rows.
        await(() -> students.getAdapter() != null && students.getAdapter().getCount() > 1);
        return students;
    }

    @Test
    public void recordsOpenOnTheFirstClassesStudents() throws Exception {
        ListView students = openSearch();
        // The first two rows are the first class's students, in this order.
        assertEquals("王小明", ((GroupMemberBean) students.getAdapter().getItem(0)).getStuName());
        assertEquals("张子涵", ((GroupMemberBean) students.getAdapter().getItem(1)).getStuName());
    }

    @Test
    public void aNewSearchAfterAMatchSearchesTheWholeClass() throws Exception {
        ListView students = openSearch();
        EditText box = students.getRootView().findViewById(R.id.filter_edit);
        // The first text narrows the list to one match; the second must be searched against the
        // whole class again, not against that narrowed list.
        box.setText("王");
        box.setText("张");
        // Exactly one student matches the second text.
        assertEquals(1, students.getAdapter().getCount());
        assertEquals("张子涵", ((GroupMemberBean) students.getAdapter().getItem(0)).getStuName());
    }
}
