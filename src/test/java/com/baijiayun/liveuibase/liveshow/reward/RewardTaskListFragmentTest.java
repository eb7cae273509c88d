/*
 * Seeds a named LiveRoomServer with a reward task and an earned reward, then opens the reward task
 * panel and, from its title description, the reward list, checking the texts in both.
 */
package com.baijiayun.liveuibase.liveshow.reward;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.tap;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel;
import com.baijiayun.livecore.server.LiveRoomServer;
import com.baijiayun.liveuibase.R;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardTaskListFragmentTest {

    /**
     * Builds a points reward worth 20; viewDuration is in seconds, so 600 reads as 10 minutes.
     */
    private static LPWatchRewardModel points(int giftNum, int viewDuration, boolean complete) {
        LPWatchRewardModel reward = new LPWatchRewardModel();
        reward.giftNum = giftNum;
        reward.viewDuration = viewDuration;
        reward.point = 20;
        reward.isComplete = complete;
        reward.createTime = "2026-12-17 10:00";
        return reward;
    }

    @Test
    public void tasksListUnfinishedFirstAndLeadToTheRewards() {
        LiveRoomServer server = LiveRoomServer.getRoom("rewards");
        server.addRewardTask(points(3, 300, true));
        // Seeded as a reward already earned by s1, for the reward list opened below.
        server.addReward("s1", points(1, 600, true));
        BaiJiaYunActivity activity = enter("rewards", null);

        tap(activity.getWindow().getDecorView(), R.id.live_room_entry_reward);
        RecyclerView tasks = activity.findViewById(R.id.live_show_reward_task_root_container).findViewById(R.id.recycler_view);
        assertEquals(3, tasks.getAdapter().getItemCount());
        // Unfinished tasks are listed first; the top row is a 10-minute task with 10 minutes still
        // to watch.
        assertEquals("观看满10分钟", text(tasks.getChildAt(0), R.id.watch_reward_condition_tv));
        assertEquals("再看10分钟得积分", text(tasks.getChildAt(0), R.id.watch_reward_condition_desc_tv));
        // The second row's reward is a coupon, shown as its reduction amount with two decimals.
        assertEquals("再看20分钟得减5.00元", text(tasks.getChildAt(1), R.id.watch_reward_condition_desc_tv));
        // The completed task is listed last.
        assertEquals("已达成，奖励已发放", text(tasks.getChildAt(2), R.id.watch_reward_condition_desc_tv));

        // Tapping the task panel's title description opens the reward list.
        tap(activity.findViewById(R.id.live_show_reward_task_root_container), R.id.title_desc_tv);
        View rewards = activity.findViewById(R.id.live_show_reward_root_container);
        View row = ((RecyclerView) rewards.findViewById(R.id.recycler_view)).getChildAt(0);
        // point 20 renders as "+20" followed by the points word.
        assertEquals("+20 积分", text(row, R.id.reward_content_tv));
        // 600 seconds / 60 = 10 minutes in the way-obtained line.
        assertEquals("获得方式：观看时长 ≥ 10分钟", text(row, R.id.reward_way_tv));
        assertEquals("未发放", text(row, R.id.reward_status_tv));
    }
}
