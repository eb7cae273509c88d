/*
 * Tests the family-number rows of QinQingHaoActivity against the StandInLogin rule's server,
 * judging each row by its button's label. Row 0 starts bound and row 1 unbound. Unbinding row 0 is
 * done in the app through its confirmation dialog. Binding row 1 is completed by posting to the
 * server's BindOpenId endpoint, after which the activity is cycled from pause to resume so it
 * shows the new state. The list field is set once the activity exists and is then read by label
 * and answer; the PhoneMedia.Screen shadow lets the guide video play.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.push.standin.PhoneMedia;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneMedia.Screen.class)
public class QinQingHaoActivityTest {
    @Rule
    public StandInLogin login = new StandInLogin();
    /**
     * Set in the test after setup; label and answer both read it, so neither can run before it is
     * set.
     */
    private RecyclerView list;

    @Test
    public void familyNumberIsUnboundHereAndBoundThroughTheMiniProgram() throws Exception {
        ActivityController<QinQingHaoActivity> controller = Robolectric.buildActivity(QinQingHaoActivity.class).setup();
        list = controller.get().findViewById(R.id.rv_qinqing_tel);
        // Waits for the first load: row 0 must offer unbinding and row 1 binding.
        await(() -> "去解绑".equals(label(0)) && "去绑定".equals(label(1)));
        assertFalse("no 暂无数据 under the rows", controller.get().findViewById(R.id.tv_empty).isShown());
        VideoView guide = controller.get().findViewById(R.id.vv_qinqing_video);
        await(guide::isPlaying);   // the guide video is prepared and plays

        answer(0, "请确认是否解绑当前微信？");
        // Unbinding must both show the success toast and turn row 0's label to 去绑定.
        await(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && "去绑定".equals(label(0)));

        // Confirming the bind question does not flip row 1 by itself; its label is checked only
        // after the server call and the restart below.
        answer(1, "请确认是否绑定当前微信");
        // WeChat's mini program binds the number with the school's service and the parent comes back
        HttpURLConnection bind = (HttpURLConnection) new URL(login.server.url() + "/api/YunSchool/BindOpenId").openConnection();
        // The form body gives the student code, phone and open id that the endpoint binds
        // together.
        bind.setDoOutput(true);
        bind.getOutputStream().write("onlyCode=XC2020001&telephone=13900000011&openId=oWx11".getBytes(StandardCharsets.UTF_8));
        // A 200 response means the server accepted the bind.
        assertEquals(200, bind.getResponseCode());
        // Walking the activity through pause, stop, restart, start and resume is how the parent's
        // return is played out; row 1 flips only if one of those callbacks loads the rows again.
        controller.pause().stop().restart().start().resume();
        await(() -> "去解绑".equals(label(1)));
    }

    /** Taps the row's bind button and confirms the dialog, which must ask the given question. */
    private void answer(int row, String question) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btn_qinqing_bind_item).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work, so the request that the confirm button starts is under way
        // before the caller waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the bind button's text for the given adapter position, or null while that row has no
     * view holder; the null lets await keep polling. The list is measured and laid out at a fixed
     * 720 by 1280 on each call, which binds holders for the rows that fit; with no layout,
     * findViewHolderForAdapterPosition finds none.
     */
    private String label(int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.btn_qinqing_bind_item)).getText().toString();
    }
}
