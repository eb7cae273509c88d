/*
 * Feeds pushes through the XG SDK's deliverNotification and deliverNotificationClick, then idles
 * the main looper so the app's handling runs before any check. The effects are read back from the
 * NotificationService database, from SharepreferenceUtils, and from Robolectric's records of the
 * broadcasts sent and the activities started. signIn stores a login, and running sets the task
 * list that ActivityManager reports. Together these choose which branch a tap takes: with no login
 * and no task, with MainActivity on top, or with StartPageActivity on top.
 */
package com.eldelia.jiaxiaohulian.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.auth.StartPageActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XGReceiverTest {
    /**
     * Custom content of a red-packet push; the tap tests look for its orderNum, R0001, in
     * preferences or in a started intent's extras.
     */
    private static final String RED_PACKET = "{\"pushType\":\"hongbao\",\"orderNum\":\"R0001\",\"userId\":\"P1001\"}";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shownNotificationIsStored() {
        XGPushManager.deliverNotification(app, "放学通知", "今天16:30放学", "");
        // Whatever the delivery posts to the main looper runs only here, so the database is read
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        // Flags 0 is SQLiteDatabase.OPEN_READWRITE; the file is the one named by
        // NotificationService.DATABASE_NAME.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(NotificationService.DATABASE_NAME).getPath(), null, 0);
             Cursor rows = db.rawQuery("SELECT title, content FROM notification", null)) {
            // Only the first row is checked, so this passes as long as at least one row was
            // stored.
            assertTrue(rows.moveToFirst());
            assertEquals("放学通知", rows.getString(0));
            assertEquals("今天16:30放学", rows.getString(1));
        }
    }

    @Test
    public void autoDebitMessageIsKeptForTheHomeTabDialog() {
        // The custom content's pushType AliPayRecharge and rechargeLink are what the checks below
        // expect to find kept.
        XGPushManager.deliverNotification(app, "餐费代扣", "本月餐费将自动扣款", "{\"pushType\":\"AliPayRecharge\",\"userId\":\"P1001\",\"rechargeLink\":\"https://pay.example/r\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The "" default makes a key that was never written fail the equality rather than pass.
        assertEquals("AliPayRecharge", SharepreferenceUtils.getString(app, "daikou", ""));
        assertEquals("https://pay.example/r", SharepreferenceUtils.getString(app, "daikouurl", ""));
        assertEquals("餐费代扣", SharepreferenceUtils.getString(app, "daikoubt", ""));
        assertTrue(broadcast("com.zenvitia.jiaxiaohulian.daikou"));
    }

    @Test
    public void redPacketTapRaisesTheHomeTabDialogWhenTheMainScreenIsOnTop() {
        // Both a stored login and MainActivity on top are set up, so the tap takes the in-app
        // dialog path.
        signIn();
        running("com.eldelia.jiaxiaohulian.activity.MainActivity");
        tap(RED_PACKET);
        assertTrue(broadcast("com.zenvitia.jiaxiaohulian.hongbao"));
        assertEquals("R0001", SharepreferenceUtils.getString(app, "orderNum", ""));
    }

    @Test
    public void tapOpensTheStartOrTheLogin() {
        // With no login and no task list, the tap starts StartPageActivity and passes orderNum on
        // in its extras.
        tap(RED_PACKET);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("R0001", start.getStringExtra("orderNum"));

        // With StartPageActivity now reported on top and still no login, the same push starts
        // LoginActivity instead.
        running("com.eldelia.jiaxiaohulian.activity.auth.StartPageActivity");
        tap(RED_PACKET);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void tap(String customContent) {
        // Notification id 1 and the SDK's clicked-type constant, with its spelling as the SDK
        // declares it.
        XGPushManager.deliverNotificationClick(app, 1, "红包", "您收到一个红包", customContent, XGPushClickedResult.NOTIFACTION_CLICKED_TYPE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn() {
        AuthData auth = new AuthData();
        auth.setUserId("P1001");
        auth.setToken("t");
        auth.setRole("0");
        new SharepreferenceUtils(app).saveAuthorization(auth);
    }

    /** The app's task with this activity on top, as the phone reports it. */
    private void running(String top) {
        // A single task whose base is the start page; the top activity is given by class name
        // only.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, StartPageActivity.class);
        task.topActivity = new ComponentName(app.getPackageName(), top);
        List<ActivityManager.RunningTaskInfo> tasks = Collections.singletonList(task);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private boolean broadcast(String action) {
        // Scans every broadcast sent during this test for one with the wanted action.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
