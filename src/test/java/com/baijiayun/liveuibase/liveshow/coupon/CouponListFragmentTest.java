/*
 * Opens the coupon panel from its entry button, claims the first coupon twice and switches to the
 * claimed tab, checking the toasts and the list contents at each step.
 */
package com.baijiayun.liveuibase.liveshow.coupon;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.tap;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponListFragmentTest {

    @Test
    public void gainedCouponMovesToTheClaimedList() {
        BaiJiaYunActivity activity = enter("coupon-list", null);
        tap(activity.getWindow().getDecorView(), R.id.live_room_entry_coupon);
        View panel = activity.findViewById(R.id.live_show_coupon_root_container);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        // Three coupons are listed before any is claimed.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue("the list starts below its tabs", list.getTop() >= panel.findViewById(R.id.has_gained_tv).getBottom());

        tap(list.getChildAt(0), R.id.coupon_btn);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // A second tap on the same row is refused with a no-duplicate-claim toast instead of
        // claiming again.
        tap(list.getChildAt(0), R.id.coupon_btn);
        assertEquals("请勿重复领取", ShadowToast.getTextOfLatestToast());

        tap(panel, R.id.has_gained_tv);
        // The claimed tab lists only the one coupon, whose button now offers to use it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("立即使用", text(list.getChildAt(0), R.id.coupon_btn));
        assertEquals("满减券", text(list.getChildAt(0), R.id.coupon_type_tv));
    }
}
