/*
 * Drives the patrol and classroom check-in screens under Robolectric, with the Bluetooth adapter
 * and its LE scanner shadowed. Before each test a teacher login, a stored campus, granted
 * Bluetooth and location permissions and an enabled adapter are set up. checkIn builds a screen,
 * waits for its device grid and feeds one scan result to every scan callback the screen
 * registered. It can also tap the grid row for a place, and then polls the rows until that place's
 * count badge is visible. The remaining tests cover the two filter screens and the campus list
 * shown when no campus is stored.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth;

import static com.eldelia.jiaxiaohulian.StandInRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.xiaozhangactivity.ConditionActivity;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.StandInRule;
import com.eldelia.standin.StandInServer;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The patrol screens upload a "JWM" beacon as they scan it, attendance when its classroom is tapped; the count for today shows. */
@RunWith(RobolectricTestRunner.class)
public class BeaconCheckInScreensTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    /**
     * Set in signIn; checkIn uses it to make beacons and to reach the scanner the screens
     * registered their callbacks with.
     */
    private BluetoothAdapter adapter;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // A teacher login with role "1" and an empty student id.
        standIn.signIn("13800000002", "T2001", "1", "", "1001");
        // A stored campus under xgxiaoqu; campusChosenFirstIsStoredForTheCheckIn clears it to
        // reach the campus list.
        SharepreferenceUtils.saveString(app, "xgxiaoqu", "本部");
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** The count badge of the screen's row for the device named place, after a beacon with mac is seen (and the row tapped). */
    private String checkIn(Class<? extends Activity> screen, String mac, String place, boolean tap) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        GridView grid = activity.findViewById(R.id.grid_view);
        await(() -> grid.getAdapter().getCount() > 0);
        BluetoothDevice beacon = adapter.getRemoteDevice(mac);
        // The name is "JWM-" plus the MAC's last two characters: substring(15) of
        // "A4:C1:38:00:01:02" gives "02", so the beacon is named "JWM-02".
        shadowOf(beacon).setName("JWM-" + mac.substring(15));
        // No scan record, an RSSI of -50 and a timestamp of 0.
        ScanResult inRange = new ScanResult(beacon, null, -50, 0);
        // Callback type 1 is ScanSettings.CALLBACK_TYPE_ALL_MATCHES; a screen that registered no
        // callback receives nothing.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().forEach(callback -> callback.onScanResult(1, inRange));
        // Runs the main-thread work the scan callbacks posted before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // With tap false the loop does not run; rows come from adapter.getView, so labels can be
        // read before the grid lays out, and every row whose label equals place is clicked.
        for (int i = 0; tap && i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.dddd)).getText().toString().equals(place)) {
                grid.performItemClick(row, i, i);
            }
        }
        // A one-element array, because the lambda below can only capture effectively final locals.
        String[] count = {null};
        // The last matching row with a visible badge wins; await keeps polling until one shows.
        await(() -> {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View row = grid.getAdapter().getView(i, null, grid);
                TextView cnt = row.findViewById(R.id.cnt);
                if (((TextView) row.findViewById(R.id.dddd)).getText().toString().equals(place) && cnt.getVisibility() == View.VISIBLE) {
                    count[0] = cnt.getText().toString();
                }
            }
            return count[0] != null;
        });
        return count[0];
    }

    @Test
    public void campusPatrol() throws Exception {
        assertEquals("1", checkIn(BluetoothActivity.class, "A4:C1:38:00:01:02", "宿舍楼东门", true));
        // The tapped row also starts OneJiLuActivity, which is built from the intent taken here.
        Activity device = Robolectric.buildActivity(OneJiLuActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView records = device.findViewById(R.id.xxlistview);
        await(() -> records.getCount() == 1);
        // Only the length of the time text is checked, so the assertion does not depend on the
        // clock.
        assertEquals(8, ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.shijianx)).length());
    }

    @Test
    public void safetyPatrol() throws Exception {
        // No row is tapped: the scan alone makes the count show on this screen.
        assertEquals("1", checkIn(com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.BluetoothActivity.class, "A4:C1:38:00:02:02", "食堂后厨", false));
    }

    @Test
    public void classroomAttendance() throws Exception {
        assertEquals("1", checkIn(com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.BluetoothActivity.class, "A4:C1:38:00:02:01", "教学楼一年级1班教室", true));
    }

    @Test
    public void filterCampusWithoutDevicesEmptiesTheDeviceGrid() throws Exception {
        Activity filter = Robolectric.buildActivity(ConditionActivity.class).setup().get();
        GridView campuses = filter.findViewById(R.id.xiaoqu_gv);
        GridView devices = filter.findViewById(R.id.didian_gv);
        await(() -> campuses.getAdapter().getCount() == 2);
        // Arguments are (view, position, id); no row view is needed, so null is passed.
        campuses.performItemClick(null, 0, 0);
        await(() -> devices.getCount() == 2);
        // From here the device list answers code "0" with an empty array, so choosing the second
        // campus must clear the two devices the first campus loaded.
        standIn.server.on("/api/zengzhi/GetDeviceList", call -> StandInServer.result("0", new JsonArray()));
        campuses.performItemClick(null, 1, 1);
        await(() -> devices.getCount() == 0);
    }

    @Test
    public void safetyPatrolFilterIsCancelled() {
        Activity filter = Robolectric.buildActivity(com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.xiaozhangactivity.ConditionActivity.class).setup().get();
        filter.findViewById(R.id.cancel_tv).performClick();
        // Cancel finishes the filter screen.
        assertTrue(filter.isFinishing());
    }

    @Test
    public void campusChosenFirstIsStoredForTheCheckIn() throws Exception {
        SharepreferenceUtils.saveString(RuntimeEnvironment.getApplication(), "xgxiaoqu", "");
        Activity campuses = Robolectric.buildActivity(XiaoQuActivity.class).setup().get();
        ListView list = campuses.findViewById(R.id.xq_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertFalse("no 暂无数据 under the rows", campuses.findViewById(R.id.tv_empty).isShown());
        // Row 1 is stored as the campus name and leads straight to this package's
        // BluetoothActivity.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("东校区", SharepreferenceUtils.getString(campuses, "xgxiaoqu", ""));
        assertEquals(BluetoothActivity.class.getName(), shadowOf(campuses).getNextStartedActivity().getComponent().getClassName());
    }
}
