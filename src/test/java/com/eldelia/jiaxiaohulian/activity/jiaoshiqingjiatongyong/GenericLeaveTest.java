package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong;

import static com.eldelia.jiaxiaohulian.network.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model.TiJiaoModel;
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
import org.robolectric.shadows.ShadowToast;

/** A teacher's request in the generic flow waits in the reviewer's list, who approves it there. */
@RunWith(RobolectricTestRunner.class)
public class GenericLeaveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void useStandIn() throws Exception {
        // These match the school id and code passed to the leave request below, so the reviewer's
        // lists query the school the request was filed in.
        SharepreferenceUtils.saveString(app, "schoolId", "1001");
        SharepreferenceUtils.saveString(app, "schoolCode", "XC1001");
    }

    @Test
    public void reviewerApprovesFromTheList() throws Exception {
        String teacher = standIn.server.issueToken("13800000002");
        // "T3001" is the reviewer named in the request, the same user id the sign-in below uses,
        // which is why the request reaches that user's lists.
        TiJiaoModel filed = (TiJiaoModel) standIn.call(listener -> RequestCenter.TeacherLeave_AddLeave("T2001", teacher, "1001", "XC1001", "3.0",
                "2026-12-21 08:00", "2026-12-21 11:00", "事假", "参加培训", "T3001", listener));
        assertEquals("0", filed.getResultCode());

        // Signing in replaces the teacher's session, and the root activity is built only
        // afterwards so its pages load as the reviewer.
        standIn.signIn("13800000003", "T3001", "1");
        Activity root = Robolectric.buildActivity(TeacherRootActivity.class).setup().get();
        ViewPager pager = root.findViewById(R.id.view_pager);
        // Page index 2 holds the statistics list, and its rows arrive after the page shows, so the
        // row count is awaited.
        pager.setCurrentItem(2);
        RecyclerView stats = root.findViewById(R.id.recycler_tongji);
        await(() -> stats.getChildCount() == 1);
        assertFalse("no 暂无数据 under the rows", ((View) stats.getParent()).findViewById(R.id.empty).isShown());
        View leave = stats.getChildAt(0);
        // Comparing the arrow's bottom with the row height shows the row is as tall as its content
        // rather than stretched to the list.
        assertEquals("the row ends with its content", leave.getHeight(), leave.findViewById(R.id.jiantou).getBottom());
        assertFalse(leave.findViewById(R.id.startTime).isShown());
        leave.findViewById(R.id.jiantou).performClick();
        // The first child is looked up again instead of reusing the tapped row, so the check sees
        // the list as it is after expanding.
        await(() -> stats.getChildAt(0).findViewById(R.id.startTime).isShown());
        pager.setCurrentItem(1);
        RecyclerView review = root.findViewById(R.id.recycler_shenpi);
        await(() -> review.getChildCount() == 1);
        View pending = review.getChildAt(0);
        assertEquals("the row ends with its content", pending.getHeight(), pending.findViewById(R.id.endtime_tv).getBottom());
        RecyclerView.Adapter adapter = review.getAdapter();
        // The row is created and bound outside the list, so its approve button can be clicked
        // without depending on the laid-out child.
        RecyclerView.ViewHolder row = adapter.createViewHolder(review, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.pizhun_tv).performClick();
        await(() -> "已批准".equals(ShadowToast.getTextOfLatestToast()));
    }
}
