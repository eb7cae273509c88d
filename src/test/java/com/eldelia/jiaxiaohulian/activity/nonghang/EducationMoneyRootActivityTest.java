package com.eldelia.jiaxiaohulian.activity.nonghang;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInLogin;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.google.gson.JsonObject;
import com.eldelia.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EducationMoneyRootActivityTest {
    @Rule
    public StandInLogin login = new StandInLogin();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void billPaidThroughTheBankAppStaysUnpaidAndShowsTheFailureScreenInItsPlace() throws Exception {
        EducationMoneyRootActivity root = Robolectric.buildActivity(EducationMoneyRootActivity.class).setup().get();
        ListView bills = list(root, MySelfJiaoFeiFragment.class);
        ListView records = list(root, MySelfJiLuFragment.class);
        // Both fragments fill asynchronously, so each list is awaited to hold two rows before the
        // first record's state is read.
        await(() -> bills.getCount() == 2 && records.getCount() == 2);
        assertEquals("未缴费", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.state_tv)).getText());

        bills.performItemClick(null, 0, 0);
        // The tap starts this same activity, and the intent it carries is what the next build
        // receives.
        Intent back = nextStarted();
        assertEquals(EducationMoneyRootActivity.class.getName(), back.getComponent().getClassName());

        EducationMoneyRootActivity answered = Robolectric.buildActivity(EducationMoneyRootActivity.class, back).setup().get();
        assertEquals(ZhiFuFaileActivity.class.getName(), nextStarted().getComponent().getClassName());
        // the failure screen takes the answered bill screen's place, so back from it does not answer again
        assertTrue(answered.isFinishing());
    }

    @Test
    public void bankReturnIsCheckedAgainstTheOrderState() throws Exception {
        // Once the test sets "paid" on this object, the screen reports success, so changes to it
        // reach the server's answers.
        JsonObject bill = StandInServer.find(login.server.data().getAsJsonArray("bills"), "id", "b102");
        assertEquals(ZhiFuFaileActivity.class.getName(), returnFromBank("0000").getComponent().getClassName());

        // With the bill marked paid, the same "0000" return now opens the success screen, carrying
        // the bill's amount of "260.00".
        bill.addProperty("paid", true);
        Intent success = returnFromBank("0000");
        assertEquals(ZhiFuSucessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("260.00", success.getStringExtra("amount"));
    }

    /** Opens the bill screen as the bank app's return would, for bill b102, and gives the screen it starts. */
    private Intent returnFromBank(String status) throws Exception {
        // Both values are saved before the screen is built, and the order id "b102" is how the
        // return is tied to that bill.
        SharepreferenceUtils.saveString(app, "campusId", "ABC-XC1001");
        SharepreferenceUtils.saveString(app, "orderidid", "b102");
        Intent back = new Intent(app, EducationMoneyRootActivity.class)
                .putExtra("from_bankabc_param", "STT=" + status + "&Method=pay&TokenID=ABC202612010001");
        Robolectric.buildActivity(EducationMoneyRootActivity.class, back).setup();
        return nextStarted();
    }

    /**
     * Returns the list from the first attached fragment of the given type, whose view must already
     * exist; if none is attached, the AssertionError names the type.
     */
    private static ListView list(EducationMoneyRootActivity root, Class<? extends Fragment> type) {
        for (Fragment fragment : root.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.myList);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }
}
