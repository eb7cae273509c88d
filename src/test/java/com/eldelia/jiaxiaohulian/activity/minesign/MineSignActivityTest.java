package com.eldelia.jiaxiaohulian.activity.minesign;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static com.eldelia.jiaxiaohulian.StandInLogin.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInLogin;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MineSignActivityTest {
    @Rule
    public StandInLogin login = new StandInLogin();

    @Test
    public void checkInOnceADayEarnsCoins() throws Exception {
        MineSignActivity activity = Robolectric.buildActivity(MineSignActivity.class).setup().get();
        GridView days = activity.findViewById(R.id.gridview_sign);
        TextView coins = activity.findViewById(R.id.sign_gold);
        TextView streak = activity.findViewById(R.id.sign_day);
        // Grid positions start at 0, so day d sits at position d - 1; on the 15th, today's cell is
        // position 14.
        int today = LocalDate.now().getDayOfMonth();
        await(() -> days.getCount() == LocalDate.now().lengthOfMonth() && "120".equals(coins.getText().toString()));
        // Today's cell starts in state "2" and is awaited to reach "1" after signing.
        assertEquals("2", ((SignModel) days.getItemAtPosition(today - 1)).getZhuangtai());
        assertEquals("a week to a row", 7, days.getNumColumns());
        assertNull("the day's state shows", ((ImageView) days.getAdapter().getView(today - 1, null, days).findViewById(R.id.ig_sign)).getDrawable());

        days.performItemClick(null, today - 1, 0);
        await(() -> "125".equals(coins.getText().toString()) && "1".equals(streak.getText().toString()));
        assertNotNull(ShadowDialog.getLatestDialog());
        await(() -> "1".equals(((SignModel) days.getItemAtPosition(today - 1)).getZhuangtai()));

        days.performItemClick(null, today - 1, 0);
        // settle runs before the coins are read, so an unchanged "125" shows the repeat tap earned
        // nothing.
        settle();
        assertEquals("125", coins.getText().toString());
    }

    @Test
    public void fifthDayInARowShowsTheBonus() throws Exception {
        // Back days 1 to 4 give the four days before today, added to the server's "checkIns"
        // before the activity is built so its first load already counts them.
        for (int back = 1; back <= 4; back++) {
            JsonObject checkIn = new JsonObject();
            checkIn.addProperty("userId", "P1001");
            checkIn.addProperty("date", LocalDate.now().minusDays(back).toString());
            checkIn.addProperty("isbuqian", "0");
            login.server.data().getAsJsonArray("checkIns").add(checkIn);
        }
        MineSignActivity activity = Robolectric.buildActivity(MineSignActivity.class).setup().get();
        GridView days = activity.findViewById(R.id.gridview_sign);
        int today = LocalDate.now().getDayOfMonth();
        await(() -> days.getCount() == LocalDate.now().lengthOfMonth());
        days.performItemClick(null, today - 1, 0);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("已连续签到 ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia1)).getText().toString());
    }
}
