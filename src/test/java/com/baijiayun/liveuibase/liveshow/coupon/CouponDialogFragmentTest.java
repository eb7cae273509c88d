/*
 * Runs the coupon card through a claim and its closing countdown with RxJava's computation
 * scheduler replaced by a TestScheduler, so seconds pass only when the test advances them; a
 * second case checks the amount format under a German default locale. The @After hook clears the
 * scheduler override after each case.
 */
package com.baijiayun.liveuibase.liveshow.coupon;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.idle;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.tap;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baijiayun.liveuibase.R;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class CouponDialogFragmentTest {
    /**
     * Virtual clock: timed Rx work on the computation scheduler runs only when this clock is
     * advanced.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void resetClock() {
        // Removes the scheduler handler so later tests get the real computation scheduler back.
        RxJavaPlugins.reset();
    }

    @Test
    public void claimedCouponCardCollapsesWhenTheCountdownEnds() {
        // Installed before enter so any timer the screen creates from the start uses the virtual
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        BaiJiaYunActivity activity = enter("coupon-card", null);
        View card = activity.findViewById(R.id.big_container);
        assertEquals("￥10.00", text(card, R.id.title_tv));

        tap(card, R.id.btn);
        assertEquals(View.VISIBLE, card.findViewById(R.id.gain_container).getVisibility());
        // Claiming shows the gained section and starts the close countdown at 5 seconds.
        assertEquals("5秒后关闭", text(activity.getWindow().getDecorView(), R.id.coupon_timer_tv));

        // After 4 of the 5 seconds, 5 − 4 = 1 second remains and the card is still shown.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        idle();
        assertEquals("1秒后关闭", text(activity.getWindow().getDecorView(), R.id.coupon_timer_tv));
        assertEquals(View.VISIBLE, card.getVisibility());
        // The last second ends the countdown: the big card hides and the small container takes its
        // place.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.small_container).getVisibility());
    }

    @Test
    public void couponCardShowsItsAmountWhereTheLocaleWritesACommaForTheDecimalPoint() {
        // The previous default is saved and restored in finally so the German locale cannot spill
        // into other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            BaiJiaYunActivity activity = enter("coupon-card-comma", null);
            // Locale-dependent number formatting under Germany writes 10,00; the expected text
            // keeps the dot.
            assertEquals("￥10.00", text(activity.findViewById(R.id.big_container), R.id.title_tv));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
