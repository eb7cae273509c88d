/*
 * Binds coupons of each type through CouponAdapter with no RecyclerView and checks the text and
 * visibility of each row: coupon builds a model with a fixed title and validity window, bind
 * creates and binds a holder for one position, and text reads a TextView out of the row.
 */
package com.baijiayun.liveuibase.liveshow.coupon;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.models.LPCouponInfoModel;
import com.baijiayun.liveuibase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CouponAdapterTest {

    private static LPCouponInfoModel coupon(LPConstants.CouponType type, int money, int miniChargeMoney, double discount) {
        LPCouponInfoModel coupon = new LPCouponInfoModel();
        coupon.couponBatchNo = type.name();
        coupon.couponTitle = "到店券";
        coupon.type = type;
        // money and miniChargeMoney are in cents, as the expected texts show: 1250 becomes 12.50
        // and 10000 becomes 100.
        coupon.money = money;
        coupon.miniChargeMoney = miniChargeMoney;
        coupon.discount = discount;
        coupon.validityTimeType = 0;
        coupon.validStartTime = "2026-01-01 08:00:00";
        coupon.validEndTime = "2026-02-01 08:00:00";
        return coupon;
    }

    /**
     * Creates the holder with the view type reported for that position, so a verification coupon
     * is bound into its own layout.
     */
    private static View bind(CouponAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CouponAdapter.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCouponTypeShowsItsPriceText() {
        // A DISCOUNT coupon flagged expired after construction, used to check the expired row
        // rather than its price text.
        LPCouponInfoModel expired = coupon(LPConstants.CouponType.DISCOUNT, 0, 0, 9);
        expired.isExpired = true;
        CouponAdapter adapter = new CouponAdapter();
        adapter.setDatas(Arrays.asList(
                coupon(LPConstants.CouponType.FULFIL_REDUCE, 1250, 10000, 0),
                coupon(LPConstants.CouponType.DISCOUNT, 0, 0, 8),
                coupon(LPConstants.CouponType.IMMEDIATELY_REDUCE, 500, 0, 0),
                coupon(LPConstants.CouponType.VERIFICATION, 0, 0, 0),
                expired));

        View fulfil = bind(adapter, 0);
        // 1250 / 100 = 12.50, written with two decimals and the currency sign.
        assertEquals("￥12.50元", text(fulfil, R.id.coupon_content_tv));
        // The threshold 10000 / 100 = 100 is written without decimals.
        assertEquals("满100元可用", text(fulfil, R.id.coupon_condition_tv));
        // Only the date part of each validity time is kept, with dashes turned into dots.
        assertEquals("有效期：2026.01.01-2026.02.01", text(fulfil, R.id.coupon_time_limit_tv));
        // discount 8 is written as the double with one decimal, 8.0.
        assertEquals("8.0折", text(bind(adapter, 1), R.id.coupon_content_tv));
        assertEquals("￥5.00元", text(bind(adapter, 2), R.id.coupon_content_tv));

        View verification = bind(adapter, 3);
        // Verification coupons use view type 1 and show the coupon title where the other types
        // show a price.
        assertEquals(1, adapter.getItemViewType(3));
        assertEquals("到店券", text(verification, R.id.coupon_content_tv));
        assertEquals(View.GONE, verification.findViewById(R.id.coupon_type_pre_tv).getVisibility());
        assertEquals(View.GONE, verification.findViewById(R.id.coupon_btn).getVisibility());

        View gone = bind(adapter, 4);
        // An expired row hides the action button and shows the expired mark instead.
        assertEquals(View.GONE, gone.findViewById(R.id.coupon_btn).getVisibility());
        assertEquals(View.VISIBLE, gone.findViewById(R.id.coupon_expire_iv).getVisibility());
    }
}
