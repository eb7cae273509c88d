package com.eldelia.jiaxiaohulian.activity.bluetooth;

import static com.eldelia.jiaxiaohulian.activity.qingjiashenpi.LeaveRequestsTest.answer;
import static com.eldelia.jiaxiaohulian.activity.qingjiashenpi.LeaveRequestsTest.token;
import static org.junit.Assert.assertEquals;

import com.eldelia.jiaxiaohulian.activity.bluetooth.model.AllJiLu;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.SheBei;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.XiaoQu;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.model.DBHelper;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.OneJiLu1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.Xun1;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A check-in near a beacon of the chosen campus is logged and shows in the records; others are refused or kept locally. */
@RunWith(RobolectricTestRunner.class)
public class PatrolCheckInTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private StandInServer server;

    @Before
    public void useStandIn() throws Exception {
        server = standIn.server;
    }

    @Test
    public void beaconOfTheCampusIsCheckedInAndListed() throws Exception {
        String teacher = token("13800000002");
        XiaoQu campuses = (XiaoQu) answer(listener -> RequestCenter.GetXiaoquBySchool("T2001", "1001", teacher, listener));
        String campus = campuses.getData().get(0).getSchoolnum();
        BindPhoneModel near = (BindPhoneModel) answer(listener -> RequestCenter.AddPatrollog("T2001", "a4:c1:38:00:01:02", "", campus, teacher, listener));
        assertEquals("0", near.getResultCode());
        BindPhoneModel otherCampus = (BindPhoneModel) answer(listener -> RequestCenter.AddPatrollog("T2001", "A4:C1:38:00:01:03", "", campus, teacher, listener));
        assertEquals("-1", otherCampus.getResultCode());

        SheBei devices = (SheBei) answer(listener -> RequestCenter.GetDeviceList("T2001", "1001", campus, teacher, listener));
        assertEquals(0, devices.getData().get(0).getCnt());
        assertEquals(1, devices.getData().get(1).getCnt());
        AllJiLu records = (AllJiLu) answer(listener -> RequestCenter.GetAllDeviceList("T2001", "1001", "1", campus, teacher, listener));
        assertEquals(1, records.getData().size());
        assertEquals("宿舍楼", records.getData().get(0).getLouhao());
    }

    @Test
    public void classroomBeaconsAreTheirOwnSetAndAFailedCheckInIsKeptOnThePhone() throws Exception {
        String teacher = token("13800000002");
        BindPhoneModel patrolBeacon = (BindPhoneModel) answer(listener -> RequestCenter.AddPatrollog_xq("1001", "T2001", "A4:C1:38:00:01:01", "", "本部", teacher, listener));
        assertEquals("-1", patrolBeacon.getResultCode());
        BindPhoneModel classroom = (BindPhoneModel) answer(listener -> RequestCenter.AddPatrollog_xq("1001", "T2001", "A4:C1:38:00:02:01", "", "本部", teacher, listener));
        assertEquals("0", classroom.getResultCode());
        OneJiLu1 one = (OneJiLu1) answer(listener -> RequestCenter.GetOneDeviceList_xq("201", "T2001", "1001", "本部", teacher, listener));
        assertEquals(1, one.getData().size());

        Xun1 failed = new Xun1();
        failed.setMac("A4:C1:38:00:02:02");
        failed.setXiaoqu("本部");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).save(failed);
        assertEquals("A4:C1:38:00:02:02", DBHelper.getInstance(RuntimeEnvironment.getApplication()).findById(Xun1.class, 1).getMac());
    }
}
