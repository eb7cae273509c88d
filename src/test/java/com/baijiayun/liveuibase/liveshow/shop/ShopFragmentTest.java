/*
 * Opens the shop panel from its entry button: as teacher, takes the first on-shelf product off
 * sale and checks the tab counts and the other tab's list; with a product already being explained
 * before entry, checks it comes first with its explain label.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.tap;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livecore.server.LiveRoomServer;
import com.baijiayun.liveuibase.R;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    @Test
    public void teacherTakesAProductOffSale() {
        BaiJiaYunActivity activity = enter("shop-teacher", "teacher");
        tap(activity.getWindow().getDecorView(), R.id.live_room_entry_shop);
        View shop = activity.findViewById(R.id.live_show_shop_root_container);
        TabLayout tabs = shop.findViewById(R.id.tl_shop);
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // Tab titles carry their counts: ten products on shelf to begin.
        assertEquals("已上架(10)", tabs.getTabAt(0).getText().toString());
        assertEquals("下架", text(list.getChildAt(0), R.id.live_show_product_change_shelf_state_or_top));

        // Tapping the first row's shelf button takes that product off sale.
        tap(list.getChildAt(0), R.id.live_show_product_change_shelf_state_or_top);
        // Ten minus the one taken off leaves 9 on shelf.
        assertEquals("已上架(9)", tabs.getTabAt(0).getText().toString());
        assertEquals("未上架(3)", tabs.getTabAt(1).getText().toString());
        // The product taken off left the list, so product 2 is now first.
        assertEquals("商品2", text(list.getChildAt(0), R.id.live_show_product_name));

        tabs.selectTab(tabs.getTabAt(1));
        tap(shop, R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Off-shelf rows offer the put-on-shelf action instead of taking off.
        assertEquals("上架", text(list.getChildAt(0), R.id.live_show_product_change_shelf_state_or_top));
    }

    @Test
    public void explainedProductIsListedFirst() {
        // Explained on the server before enter, so the shop has to read it from room state when it
        // opens.
        LiveRoomServer.getRoom("shop-explained").explainProduct("5");
        BaiJiaYunActivity activity = enter("shop-explained", null);
        tap(activity.getWindow().getDecorView(), R.id.live_room_entry_shop);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View shop = activity.findViewById(R.id.live_show_shop_container);
        assertTrue("the list starts below the header and its close icon", list.getTop() >= Math.max(
                shop.findViewById(R.id.icon_coupon_tv).getBottom(), shop.findViewById(R.id.iv_close).getBottom()));
        assertEquals("商品5", text(list.getChildAt(0), R.id.live_show_product_name));
        // Only the explained row is expected to show the explain label.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.live_show_explain_label).getVisibility());
        // The remaining products follow from product 1 after the explained one.
        assertEquals("商品1", text(list.getChildAt(1), R.id.live_show_product_name));
    }
}
