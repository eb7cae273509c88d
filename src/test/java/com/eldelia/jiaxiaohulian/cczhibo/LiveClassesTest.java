/*
 * Robolectric tests for the live-class screens, run against the server behind StandInRule. A
 * parent opens a class's room, which records a watch and starts the player, and then opens its
 * replays. A teacher creates a room, edits it, sees the parent view it with no replays and then
 * deletes it. Further tests check failed class lists, renaming a replay through an editor result,
 * and starting and stopping a push. The push test points HttpUtil at its own push-control server
 * through a system property, which the @After hook clears. Across screens the intents are carried
 * over by hand with getNextStartedActivity and receiveResult.
 */
package com.eldelia.jiaxiaohulian.cczhibo;

import static com.eldelia.jiaxiaohulian.StandInRule.nextStarted;
import static com.eldelia.jiaxiaohulian.StandInRule.startSplash;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.push.http.HttpUtil;
import com.bokecc.sdk.mobile.push.standin.PhoneMedia;
import com.bokecc.sdk.mobile.push.standin.PushControlStandIn;
import com.bokecc.sdk.mobile.push.standin.RtmpStandIn;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.LivePlayActivity;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.ReplayPlayActivity;
import com.eldelia.jiaxiaohulian.cczhibo.ccpush.SettingActivity;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangShiPinListActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.CCHuiFangShiPinListTeachActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.CcLiveClassListActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.LiveLieBiaoActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.PushLiveInfoActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.SelectActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.TianJiaLiveActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.XiuGaiLiveActivity;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianActivity;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianInfoActivity;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.standin.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs 33 and 34: a parent watches a class's room, a teacher keeps rooms and replays and pushes a room, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {
    /**
     * A plain rule without uploads; every test signs in itself.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The application context builds the intents and holds the "classId" preference that the
     * parent screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The parent's room list holds exactly one room for class c11.
     */
    @Test
    public void parentOpensClassRoomAndWatchIsRecorded() throws Exception {
        standIn.signIn("13800000001", "P1001", "0", "s1", "1001");
        // The class is given through preferences, because the room screen is built without extras.
        SharepreferenceUtils.saveString(context, "classId", "c11");
        CCHuiFangZhiBoJianActivity rooms = Robolectric.buildActivity(CCHuiFangZhiBoJianActivity.class).setup().get();
        ListView list = rooms.findViewById(R.id.load_more_loading_view);
        StandInRule.await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        // A null view is enough for the click, since only the position picks the room.
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(rooms).getNextStartedActivity();
        assertEquals("R1", info.getExtras().getString("roomId"));

        CCHuiFangZhiBoJianInfoActivity room = Robolectric.buildActivity(CCHuiFangZhiBoJianInfoActivity.class, info).setup().get();
        // btn_amount_4 writes a watch record to the server and starts LivePlayActivity.
        room.findViewById(R.id.btn_amount_4).performClick();
        // The record is written asynchronously, so the test waits on the server's watchRecords
        // array.
        StandInRule.await(() -> standIn.server.data().getAsJsonArray("watchRecords").size() > 0);
        assertEquals("R1", standIn.server.data().getAsJsonArray("watchRecords").get(0).getAsJsonObject().get("roomId").getAsString());
        assertEquals(LivePlayActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());

        // btn_amount_3 opens the room's replay list, which holds two replays.
        room.findViewById(R.id.btn_amount_3).performClick();
        CCHuiFangShiPinListActivity replays = Robolectric.buildActivity(CCHuiFangShiPinListActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        ListView replayList = replays.findViewById(R.id.load_more_loading_view);
        StandInRule.await(() -> replayList.getAdapter().getCount() == 2);
        replayList.performItemClick(null, 0, 0);
        TextView title = Robolectric.buildActivity(ReplayPlayActivity.class, shadowOf(replays).getNextStartedActivity()).setup().get().findViewById(R.id.tv_cc_play_title);
        // The replay title loads asynchronously into the player screen.
        StandInRule.await(() -> "第一次班会".contentEquals(title.getText()));
    }

    /**
     * The room list, its controller and the list reference stay alive for the whole test, so the
     * final delete runs on the same teacher screen.
     */
    @Test
    public void teacherCreatesAndEditsRoomOnItsScreensParentSeesItWithNoReplaysTeacherDeletesIt() throws Exception {
        // Signs in with only phone, id and role.
        standIn.signIn("13800000002", "T2001", "1");
        // The controller is kept so the room list can be paused and resumed later to reload it.
        ActivityController<LiveLieBiaoActivity> roomsScreen = Robolectric.buildActivity(LiveLieBiaoActivity.class).setup();
        LiveLieBiaoActivity teacherRooms = roomsScreen.get();
        ListView list = teacherRooms.findViewById(R.id.load_more_loading_view);
        // The teacher starts with one room.
        StandInRule.await(() -> list.getAdapter().getCount() == 1);
        teacherRooms.findViewById(R.id.timeslot).performClick();
        TianJiaLiveActivity create = Robolectric.buildActivity(TianJiaLiveActivity.class, shadowOf(teacherRooms).getNextStartedActivity()).setup().get();
        ((EditText) create.findViewById(R.id.timelong)).setText("科学课");
        ((EditText) create.findViewById(R.id.timelong_tv)).setText("观察植物");
        // Submitting before a mode is chosen is refused with a toast, and the form stays open.
        create.findViewById(R.id.timer).performClick();
        assertEquals("请选择直播模式！", ShadowToast.getTextOfLatestToast());
        // The mode is chosen in a dialog and confirmed through its submit button.
        create.findViewById(R.id.tip_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The class picker is started for a result, and its intent is kept to answer it.
        create.findViewById(R.id.tip_tv1).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, pick).setup().get();
        ExpandableListView classes = select.findViewById(R.id.fabu_banji);
        StandInRule.await(() -> classes.getExpandableListAdapter() != null);
        // The first child row's setting and the second child row's toggle are tapped; the picker
        // then reports a single class as chosen.
        StandInRule.tap(classes.getChildAt(0).findViewById(R.id.id_setting_fps));
        StandInRule.tap(classes.getChildAt(1).findViewById(R.id.italic));
        assertEquals("已选择：1班", ((TextView) select.findViewById(R.id.tv_announcement_notice_group_info)).getText().toString());
        select.findViewById(R.id.tsf_red_packet).performClick();
        // The picker's result is handed back by hand with request code 12, since the two screens
        // were built apart.
        shadowOf(create).receiveResult(pick, 12, shadowOf(select).getResultIntent());
        create.findViewById(R.id.timer).performClick();
        StandInRule.await(create::isFinishing);

        // Pausing and resuming the list makes it reload, and the new room appears as a second row.
        roomsScreen.pause().resume();
        StandInRule.await(() -> list.getAdapter().getCount() == 2);
        // The new room is at position 1, after the one that already existed.
        list.performItemClick(null, 1, 0);
        PushLiveInfoActivity info = Robolectric.buildActivity(PushLiveInfoActivity.class, shadowOf(teacherRooms).getNextStartedActivity()).setup().get();
        TextView title = info.findViewById(R.id.material_minute_text_input);
        // The room detail loads its title asynchronously.
        StandInRule.await(() -> "科学课".contentEquals(title.getText()));
        info.findViewById(R.id.tip).performClick();
        XiuGaiLiveActivity edit = Robolectric.buildActivity(XiuGaiLiveActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.timelong)).setText("自然课");
        ((TextView) edit.findViewById(R.id.tip_tv)).setText("视频直播+聊天互动");
        // Saving the edit closes the edit screen.
        edit.findViewById(R.id.timer).performClick();
        StandInRule.await(edit::isFinishing);

        // The parent signs in with no student id and reads the class from preferences.
        standIn.signIn("13800000001", "P1001", "0");
        SharepreferenceUtils.saveString(context, "classId", "c11");
        CCHuiFangZhiBoJianActivity parentRooms = Robolectric.buildActivity(CCHuiFangZhiBoJianActivity.class).setup().get();
        ListView parentList = parentRooms.findViewById(R.id.load_more_loading_view);
        StandInRule.await(() -> parentList.getAdapter().getCount() == 2);
        parentList.performItemClick(null, 1, 0);
        Intent seen = shadowOf(parentRooms).getNextStartedActivity();
        // The parent's click hands on the edited title, so the edit reached the server.
        assertEquals("自然课", seen.getStringExtra("biaotiName"));
        CCHuiFangZhiBoJianInfoActivity room = Robolectric.buildActivity(CCHuiFangZhiBoJianInfoActivity.class, seen).setup().get();
        room.findViewById(R.id.btn_amount_3).performClick();
        CCHuiFangShiPinListActivity replays = Robolectric.buildActivity(CCHuiFangShiPinListActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        ListView replayList = replays.findViewById(R.id.load_more_loading_view);
        // The empty view is awaited as the sign that the replay list finished loading.
        StandInRule.await(() -> replayList.getEmptyView() != null);
        // A new room has no replays.
        assertEquals(0, replayList.getAdapter().getCount());

        // The teacher is signed in again before deleting, on the room list screen kept from the
        // start of the test.
        standIn.signIn("13800000002", "T2001", "1");
        // The row is built freshly with getView, and its delete button opens a confirm dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_cc_room_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete only the original room is left.
        StandInRule.await(() -> list.getAdapter().getCount() == 1);
    }

    /**
     * With the class list failing, confirming the picker must not close it.
     */
    @Test
    public void classPickerSubmittedWhenItsListFailedStaysOpen() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        // Result "1" with no data makes the teacher class list fail.
        standIn.server.on("/api/huanxin/GetTeacherClassWithFaterName", call -> StandInServer.result("1", null));
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // settle() lets the failed load finish before the click.
        StandInRule.settle();
        select.findViewById(R.id.tsf_red_packet).performClick();
        assertEquals(false, select.isFinishing());
    }

    /**
     * With the class list failing, the screen must still stop its loading state.
     */
    @Test
    public void roomsClassListThatFailedStopsLoading() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        standIn.server.on("/api/huanxin/GetTeacherClassWithFaterName", call -> StandInServer.result("1", null));
        CcLiveClassListActivity classes = Robolectric.buildActivity(CcLiveClassListActivity.class,
                new Intent(context, CcLiveClassListActivity.class).putStringArrayListExtra("classlist", new ArrayList<>())).setup().get();
        // isProgressing returning false shows that the failure path ended the loading.
        StandInRule.await(() -> !classes.isProgressing());
    }

    /**
     * The teacher's replay list for room R1 holds two replays.
     */
    @Test
    public void replayTitleIsEditedOnTheReplayList() throws Exception {
        standIn.signIn("13800000002", "T2001", "1");
        Intent open = new Intent(context, CCHuiFangShiPinListTeachActivity.class).putExtra("roomId", "R1").putExtra("playpass", "100001");
        CCHuiFangShiPinListTeachActivity replays = Robolectric.buildActivity(CCHuiFangShiPinListTeachActivity.class, open).setup().get();
        ListView list = replays.findViewById(R.id.load_more_loading_view);
        StandInRule.await(() -> list.getAdapter().getCount() == 2);
        // The first row's edit button starts the title editor.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cc_record_edit).performClick();
        Intent editor = shadowOf(replays).getNextStartedActivity();
        // The editor's OK result carries the new title and description, and the list must show the
        // new title on its first item.
        shadowOf(replays).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("title", "安全班会").putExtra("desc", "交通安全"));
        StandInRule.await(() -> list.getAdapter().getCount() > 0 && "安全班会".equals(((HuiFangShiPinListModel.RecordListBean) list.getAdapter().getItem(0)).getTitle()));
    }

    /**
     * Clears the push-server property after every test; it is set only by the push test.
     */
    @After
    public void clearPushServer() {
        System.clearProperty(HttpUtil.SERVER_PROPERTY);
    }

    @Test
    public void teacherStartsAndStopsPushFromRoomDetail() throws Exception {
        // The push test runs as the teacher of room R1.
        standIn.signIn("13800000002", "T2001", "1");
        RtmpStandIn rtmp = new RtmpStandIn();
        // The push control answers each room with the publisher password that the rule's server
        // holds for it in ccRooms, and pushes to the RTMP server's "live" address.
        PushControlStandIn control = new PushControlStandIn(rtmp.baseUrl("live"), roomId -> StandInServer.text(
                StandInServer.find(standIn.server.data().getAsJsonArray("ccRooms"), "id", roomId), "publisherPassword"));
        // HttpUtil reads this property to reach the push-control server.
        System.setProperty(HttpUtil.SERVER_PROPERTY, control.address());
        PhoneMedia.install();

        // The app starts at the splash, which sets up the push engine and passes the signed-in teacher on.
        startSplash(false);
        // A signed-in teacher is passed on from the splash to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        PushLiveInfoActivity info = Robolectric.buildActivity(PushLiveInfoActivity.class, new Intent(context, PushLiveInfoActivity.class).putExtra("roomid", "R1")).setup().get();
        TextView title = info.findViewById(R.id.material_minute_text_input);
        // The room detail is ready once its title has text.
        StandInRule.await(() -> title.length() > 0);
        info.findViewById(R.id.chat_item_layout).performClick();
        // chat_item_layout opens the push settings screen.
        SettingActivity push = Robolectric.buildActivity(SettingActivity.class, nextStarted()).setup().get();
        push.findViewById(R.id.tv_cc_push_start).performClick();
        TextView state = push.findViewById(R.id.tv_cc_push_state);
        // The push counts as live only when the state label has changed and the RTMP server has
        // received video tags and more than three audio tags.
        StandInRule.await(() -> "直播中".contentEquals(state.getText()) && rtmp.videoTags() > 0 && rtmp.audioTags() > 3);
        // The push control marks room R1 as started.
        assertEquals("started", control.liveState("R1"));
        push.findViewById(R.id.tv_cc_push_stop).performClick();
        // Stopping is reported to the control asynchronously, so the test waits for the stopped
        // state.
        StandInRule.await(() -> "stopped".equals(control.liveState("R1")));
        // Both servers are shut down at the end of the test.
        control.stop();
        rtmp.close();
    }
}
