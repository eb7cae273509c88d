package com.eldelia.jiaxiaohulian.cczhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.cczhibo.cchuifang.LivePlayActivity;
import com.eldelia.jiaxiaohulian.cczhibo.model.CreateRoom;
import com.eldelia.jiaxiaohulian.cczhibo.model.DeleRoom;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.CCHuiFangShiPinListTeachActivity;
import com.eldelia.jiaxiaohulian.cczhibo.teacher.LiveLieBiaoActivity;
import com.eldelia.jiaxiaohulian.cczhibo.model.GetRooms;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangListModel;
import com.eldelia.jiaxiaohulian.cczhibo.model.HuiFangShiPinListModel;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianActivity;
import com.eldelia.jiaxiaohulian.cczhibo.parent.CCHuiFangZhiBoJianInfoActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 33 and 34: a parent watches a class's room, a teacher keeps rooms and replays, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassesTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Context context = RuntimeEnvironment.getApplication();

    private String signIn(String phone, String userId, String role) throws InterruptedException {
        LoginNewModel1 login = standIn.call(l -> RequestCenter.login(Base64Utils.encodeToString(phone), Base64Utils.encodeToString("123456"), "127.0.0.1", l));
        AuthData auth = new AuthData();
        auth.setUserId(userId);
        auth.setRole(role);
        auth.setName("王小明");
        auth.setToken(login.getData().getToken());
        new SharepreferenceUtils(context).saveAuthorization(auth);
        return auth.getToken();
    }

    @Test
    public void parentOpensClassRoomAndWatchIsRecorded() throws Exception {
        signIn("13800000001", "P1001", "0");
        SharepreferenceUtils.saveString(context, "classId", "c11");
        SharepreferenceUtils.saveString(context, "stuId", "s1");
        CCHuiFangZhiBoJianActivity rooms = Robolectric.buildActivity(CCHuiFangZhiBoJianActivity.class).setup().get();
        ListView list = rooms.findViewById(R.id.load_more_loading_view);
        StandInRule.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(rooms).getNextStartedActivity();
        assertEquals("R1", info.getExtras().getString("roomId"));

        CCHuiFangZhiBoJianInfoActivity room = Robolectric.buildActivity(CCHuiFangZhiBoJianInfoActivity.class, info).setup().get();
        room.findViewById(R.id.btn_amount_4).performClick();
        StandInRule.idleUntil(() -> standIn.server.data().getAsJsonArray("watchRecords").size() > 0);
        assertEquals("R1", standIn.server.data().getAsJsonArray("watchRecords").get(0).getAsJsonObject().get("roomId").getAsString());
        assertEquals(LivePlayActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherCreatesEditsAndDeletesRoom() throws Exception {
        signIn("13800000002", "T2001", "1");
        CreateRoom created = standIn.call(l -> RequestCenter.createRoom("T2001", "李老师", "c12", "科学课", "观察植物", "1", "1001", "鑫城实验小学", "g1", "一年级", "1", l));
        assertEquals("ok", created.getState());
        HuiFangListModel forClass = standIn.call(l -> RequestCenter.getRooms("c12", l));
        String roomId = forClass.getRoomList().get(0).getId();
        HuiFangShiPinListModel replays = standIn.call(l -> RequestCenter.getRecords(roomId, "20", "1", l));
        assertTrue(replays.getRecordList().isEmpty());

        standIn.call(l -> RequestCenter.updateRoom("T2001", "李老师", roomId, "c12", "自然课", "观察植物", "1", "1001", "鑫城实验小学", "g1", "一年级", "1", l));
        GetRooms mine = standIn.call(l -> RequestCenter.getpushRooms("T2001", l));
        assertEquals("自然课", mine.getRoomList().get(1).getName());

        LiveLieBiaoActivity teacherRooms = Robolectric.buildActivity(LiveLieBiaoActivity.class).setup().get();
        ListView list = teacherRooms.findViewById(R.id.load_more_loading_view);
        StandInRule.idleUntil(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_cc_room_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInRule.idleUntil(() -> list.getAdapter().getCount() == 1);
        HuiFangListModel after = standIn.call(l -> RequestCenter.getRooms("c12", l));
        assertTrue(after.getRoomList().isEmpty());
    }

    @Test
    public void replayTitleIsEditedOnTheReplayList() throws Exception {
        signIn("13800000002", "T2001", "1");
        Intent open = new Intent(context, CCHuiFangShiPinListTeachActivity.class).putExtra("roomId", "R1").putExtra("playpass", "100001");
        CCHuiFangShiPinListTeachActivity replays = Robolectric.buildActivity(CCHuiFangShiPinListTeachActivity.class, open).setup().get();
        ListView list = replays.findViewById(R.id.load_more_loading_view);
        StandInRule.idleUntil(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cc_record_edit).performClick();
        Intent editor = shadowOf(replays).getNextStartedActivity();
        shadowOf(replays).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("title", "安全班会").putExtra("desc", "交通安全"));
        StandInRule.idleUntil(() -> list.getAdapter().getCount() > 0 && "安全班会".equals(((HuiFangShiPinListModel.RecordListBean) list.getAdapter().getItem(0)).getTitle()));
        assertEquals("安全班会", standIn.server.data().getAsJsonArray("ccRecords").get(0).getAsJsonObject().get("title").getAsString());
    }
}
