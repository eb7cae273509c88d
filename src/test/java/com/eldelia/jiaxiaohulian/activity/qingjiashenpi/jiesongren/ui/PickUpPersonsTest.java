/*
 * Checks the parent's pick-up person screens against the StandInRule server, with the parent
 * signed in before every test. The list is built, then the add form is built from the Intent the
 * list's add button started. After the form finishes a second list is built, so its rows come
 * freshly from the server.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.ui;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The parent adds a pick-up person from the list, and the list shows both; the form wants every field; the row's menu deletes one. */
@RunWith(RobolectricTestRunner.class)
public class PickUpPersonsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void useStandIn() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
    }

    /**
     * Polls until the adapter has at least one row, so it never returns an empty count; the list
     * must therefore not be empty when it is called.
     */
    private static int rows(Activity list) throws InterruptedException {
        ListView view = list.findViewById(R.id.jiesong_lv);
        await(() -> view.getAdapter().getCount() > 0);
        return view.getAdapter().getCount();
    }

    @Test
    public void addedPersonIsListed() throws Exception {
        Activity list = Robolectric.buildActivity(GetJieSongRenActivity.class).setup().get();
        // The account starts with exactly one person.
        assertEquals(1, rows(list));
        list.findViewById(R.id.add_tv).performClick();
        Activity add = Robolectric.buildActivity(AddLianXiRenActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Submitting the empty form is refused at the name first.
        add.findViewById(R.id.bt_addlianxiren).performClick();
        assertEquals("请添加姓名！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name_et)).setText("王奶奶");
        ((EditText) add.findViewById(R.id.phone_et)).setText("13900000009");
        ((EditText) add.findViewById(R.id.shenfenzheng_et)).setText("130100195001010022");
        ((EditText) add.findViewById(R.id.jiesongguanxi_et)).setText("奶奶");
        add.findViewById(R.id.bt_addlianxiren).performClick();
        // The form finishes only after a successful add; the list is rebuilt after that.
        await(add::isFinishing);
        Activity again = Robolectric.buildActivity(GetJieSongRenActivity.class).setup().get();
        assertEquals(2, rows(again));
        ListView view = again.findViewById(R.id.jiesong_lv);
        view.getAdapter().getView(1, null, view).findViewById(R.drawable.ic_delete).performClick();
        // Clicking delete in the second row's view brings the count back to one.
        await(() -> view.getAdapter().getCount() == 1);
    }
}
