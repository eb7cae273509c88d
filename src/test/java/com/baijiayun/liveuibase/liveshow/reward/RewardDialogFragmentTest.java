/*
 * Pushes a coupon reward through RouterViewModel's show-reward LiveData and checks that the dialog
 * tagged "reward" shows the coupon's type, amounts and usage note with the score section hidden.
 */
package com.baijiayun.liveuibase.liveshow.reward;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.idle;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPCouponInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPWatchRewardModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogFragmentTest {

    @Test
    public void couponRewardShowsItsTypeAndAmount() {
        BaiJiaYunActivity activity = enter("reward-dialog", null);
        LPWatchRewardModel reward = new LPWatchRewardModel();
        // giftType 1 with a couponInfo is the case checked here, where the score container is
        // expected hidden.
        reward.giftType = 1;
        reward.couponInfo = new LPCouponInfoModel();
        reward.couponInfo.type = LPConstants.CouponType.FULFIL_REDUCE;
        reward.couponInfo.money = 1000;
        // Amounts in cents again: 10050 shows as 100.5 with the trailing zero dropped, while 1000
        // shows as 10.00 with two decimals.
        reward.couponInfo.miniChargeMoney = 10050;

        // The dialog is looked up by tag only after idle, once the value set here has been
        // handled.
        new ViewModelProvider(activity).get(RouterViewModel.class).getShowRewardDialog().setValue(reward);
        idle();
        RewardDialogFragment dialog = (RewardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("reward");
        View root = dialog.getBinding().getRoot();
        assertEquals(View.GONE, root.findViewById(R.id.score_container).getVisibility());
        assertEquals("满减券", text(root, R.id.type_tv));
        assertEquals("满100.5元减10.00元", text(root, R.id.content_tv));
        assertEquals("使用说明：仅限本场直播使用", text(root, R.id.desc_tv));
    }
}
