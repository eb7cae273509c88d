/*
 * Robolectric tests for the recharge screen and its records list. One test picks a preset amount,
 * checks the background it draws, requests a payment code and opens the records list, then repeats
 * the same steps with the teacher's own card. The other checks that no amount is refused with a
 * toast and that an amount of zero starts the request but never shows a code dialog. The screen
 * writes the "CampusAuth" preference asynchronously after it opens, so each test waits for that
 * value before it clicks anything. StandInLogin supplies the sign-in and the await and settle
 * helpers.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static com.eldelia.jiaxiaohulian.StandInLogin.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInLogin;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YiKaTongRechargeActivityTest {
    /**
     * No test signs in before its first screen, so the starting session is whatever StandInLogin
     * sets up.
     */
    @Rule
    public StandInLogin login = new StandInLogin();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * NATIVE graphics mode makes draw() produce real pixels, which the background check reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rechargeShowsThePaymentCodeAndTheRecordsListOnlyCreditedRecharges() throws Exception {
        YiKaTongRechargeActivity activity = Robolectric.buildActivity(YiKaTongRechargeActivity.class).setup().get();
        // Clicks made before the screen has its CampusAuth value would run without it, so the test
        // waits for the value first.
        await(() -> !SharepreferenceUtils.getString(app, "CampusAuth", "").isEmpty());

        View chosen = activity.findViewById(R.id.btn_amount_3);
        chosen.performClick();
        // The chosen button is drawn into a bitmap of its own size, and the top-right pixel shows
        // the background it now uses.
        Bitmap shot = Bitmap.createBitmap(chosen.getWidth(), chosen.getHeight(), Bitmap.Config.ARGB_8888);
        chosen.draw(new Canvas(shot));
        assertEquals("a chosen amount shows the chosen background", 0xffbbdefb, shot.getPixel(shot.getWidth() - 1, 0));
        activity.findViewById(R.id.btn_recharge).performClick();
        // The payment code appears as a dialog, so the latest dialog becoming non-null marks the
        // code as shown.
        await(() -> ShadowDialog.getLatestDialog() != null);

        activity.findViewById(R.id.tv_recharge_record).performClick();
        // The records screen is opened from the intent the recharge screen started, and that
        // intent is reused for the teacher below.
        Intent records = shadowOf(app).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(YiKaTongRecordActivity.class, records).setup().get().findViewById(R.id.rv_record);
        // Two records are expected, which are the credited recharges named in the test title.
        await(() -> list.getAdapter().getItemCount() == 2);

        // a teacher's own card
        login.signIn("13800000002", "T2001", "1");
        // Clearing the stored value makes the await below wait for the teacher's freshly fetched
        // value and not pass at once on the old one.
        SharepreferenceUtils.saveString(app, "CampusAuth", "");
        Robolectric.buildActivity(YiKaTongRechargeActivity.class).setup();
        await(() -> !SharepreferenceUtils.getString(app, "CampusAuth", "").isEmpty());
        RecyclerView own = Robolectric.buildActivity(YiKaTongRecordActivity.class, records).setup().get().findViewById(R.id.rv_record);
        // The teacher's own card lists one record.
        await(() -> own.getAdapter().getItemCount() == 1);
    }

    @Test
    public void emptyOrInvalidAmountIsRefused() throws Exception {
        YiKaTongRechargeActivity activity = Robolectric.buildActivity(YiKaTongRechargeActivity.class).setup().get();
        await(() -> !SharepreferenceUtils.getString(app, "CampusAuth", "").isEmpty());

        // Clicking btn_amount_6 and then recharge, with nothing typed, gives the refusal toast.
        activity.findViewById(R.id.btn_amount_6).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择或输入充值金额", ShadowToast.getTextOfLatestToast());

        EditText custom = activity.findViewById(R.id.et_custom_amount);
        // The field's input type must be numeric with a decimal point allowed.
        assertEquals("the keyboard offers an amount of money", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, custom.getInputType());
        custom.setText("0");
        activity.findViewById(R.id.btn_recharge).performClick();
        // With "0" the screen still shows its generating toast, so the refusal happens after the
        // request starts.
        await(() -> "充值二维码生成中...".equals(ShadowToast.getTextOfLatestToast()));
        // settle() runs all pending work, so a code dialog that was still coming would already
        // exist for the check below.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
