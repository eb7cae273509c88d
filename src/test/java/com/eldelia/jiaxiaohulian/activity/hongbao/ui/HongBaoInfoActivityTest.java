package com.eldelia.jiaxiaohulian.activity.hongbao.ui;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInLogin;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HongBaoInfoActivityTest {
    @Rule
    public StandInLogin login = new StandInLogin();

    @Test
    public void redPacketOpensOnceThenCountsAsTaken() throws Exception {
        // the red packet a push named
        SharepreferenceUtils.saveString(login.context, "orderNum", "R0001");
        ActivityController<HongBaoInfoActivity> controller = Robolectric.buildActivity(HongBaoInfoActivity.class).setup();
        TextView money = controller.get().findViewById(R.id.money_tv);
        await(() -> "5.00".equals(money.getText().toString()));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.tishiinso).getVisibility());

        // The second answer resets the amount to "--" and toasts that the packet is taken or
        // cannot be taken.
        controller.pause().resume();
        await(() -> "--".equals(money.getText().toString()));
        assertEquals("已领取或不能领取!", ShadowToast.getTextOfLatestToast());
    }
}
