/*
 * Exercises the evaluation and contact screens with sessions signed in through the StandInRule. A
 * teacher picks a class and a parent and submits an evaluation, then the parent's session reads it
 * in the assessment list. Each screen is built from the Intent the previous one started, so the
 * class and student extras travel as the app sends them. The adapter test uses no server and
 * checks ContactAdapter's letter headers and name filter on their own.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.adapter.chat.ContactAdapter;
import com.eldelia.jiaxiaohulian.activity.pingjia.parent.StudentAssessActivity;
import com.eldelia.jiaxiaohulian.model.chat.Contact;
import com.eldelia.jiaxiaohulian.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A teacher's evaluation reaches the parent's list (an empty one is refused); the class's parents are listed, grouped by pinyin, searched and dialled. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationAndContactsTest {
    /**
     * Applied around each test method; it signs sessions in and answers the screens' requests.
     */
    @Rule
    public StandInRule standIn = new StandInRule();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void teachersEvaluationOfAStudentOfTheChosenClassShowsInTheParentsListAndAnEmptyOneIsRefused() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        Activity classes = Robolectric.buildActivity(PingJiaClassListActivity.class).setup().get();
        ExpandableListView classList = classes.findViewById(R.id.expand_qingjiazhongilist);
        // Groups load from the server, so the test waits for at least one; after expanding group
        // 0, flat position 1 is its first child, the first class.
        await(() -> classList.getExpandableListAdapter().getGroupCount() > 0);
        classList.expandGroup(0);
        classList.performItemClick(null, 1, 0);
        Activity parents = Robolectric.buildActivity(ParentListActivity.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView parentList = parents.findViewById(R.id.lv_data);
        await(() -> parentList.getAdapter().getCount() > 0);
        // Position 1 is clicked because position 0 of this list holds a letter header, as the
        // contact test below shows.
        shadowOf(parentList).performItemClick(1);
        Activity evaluate = Robolectric.buildActivity(StuEvaluateActivity.class, shadowOf(parents).getNextStartedActivity()).setup().get();
        // idle runs the main thread's pending work so the form is ready before its button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        evaluate.findViewById(R.id.bt_deyu).performClick();
        // An empty text is refused with a toast before anything is sent.
        assertEquals("评价内容不可为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluate.findViewById(R.id.et_deyu)).setText("上课积极发言");
        evaluate.findViewById(R.id.bt_deyu).performClick();
        await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        // Switching to the parent's session; the evaluation added above is read back from the
        // server.
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        Activity assess = Robolectric.buildActivity(StudentAssessActivity.class).setup().get();
        ListView list = assess.findViewById(R.id.lv_assess);
        await(() -> list.getAdapter().getCount() > 0);
        // Each row is a single String that begins with the category and the teacher's name and
        // ends with the evaluation text.
        String row = (String) list.getAdapter().getItem(0);
        assertTrue(row, row.startsWith("德育  李晓梅") && row.endsWith("上课积极发言"));
    }

    @Test
    public void classParentsAreListedAndTheChosenOneIsDialled() throws Exception {
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        // The parent list can also be opened directly, with only the class id as extra.
        Activity parents = Robolectric.buildActivity(ParentListActivity.class, new Intent(context, ParentListActivity.class)
                .putExtra("classInfo_id", "c11")).setup().get();
        ListView list = parents.findViewById(R.id.lv_data);
        await(() -> list.getAdapter().getCount() > 0);
        // Item 0 is the letter header, a String, and item 1 the first Contact under it.
        assertEquals("W", list.getAdapter().getItem(0));
        Contact parent = (Contact) list.getAdapter().getItem(1);
        assertEquals("王建国", parent.getName());

        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(parents).getNextStartedActivity();
        Activity contact = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        // Dialling starts ACTION_DIAL with a tel: URI built from the contact's number; this action
        // only opens the dialler and needs no call permission.
        contact.findViewById(R.id.iv_dial).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void contactsAreGroupedByThePinyinOfTheNameAndSearchedByName() {
        ContactAdapter adapter = new ContactAdapter(context, true);
        Contact li = new Contact();
        li.setName("李老师");
        Contact wang = new Contact();
        wang.setName("王老师");
        Contact anna = new Contact();
        anna.setName("安娜");
        // The contacts are given out of order; the adapter sorts them by the first letter of the
        // name's pinyin and puts a header before each letter's group, so three names give six
        // items.
        adapter.setData(Arrays.asList(wang, li, anna));
        assertEquals(Arrays.asList("A", anna, "L", li, "W", wang), Arrays.asList(adapter.getItem(0), adapter.getItem(1),
                adapter.getItem(2), adapter.getItem(3), adapter.getItem(4), adapter.getItem(5)));
        // Filtering by a character keeps the matching names with their headers: one match gives
        // two items, the header at 0 and the contact at 1.
        adapter.filter("王");
        assertEquals(2, adapter.getCount());
        assertEquals(wang, adapter.getItem(1));
    }
}
