package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.ui;

import static com.eldelia.jiaxiaohulian.activity.qingjiashenpi.LeaveRequestsTest.answer;
import static org.junit.Assert.assertEquals;

import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.AddErrorModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.DaojiaModel;
import com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model.TeacherFangjiaListModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An exception needs its reason, and a child studying away cannot be confirmed home. */
@RunWith(RobolectricTestRunner.class)
public class SignOffTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private StandInServer server;

    @Before
    public void useStandIn() throws Exception {
        server = standIn.server;
    }

    private String stateOf(String stuId) throws InterruptedException {
        TeacherFangjiaListModel list = (TeacherFangjiaListModel) answer(listener -> RequestCenter.banjiQiandaoList("11", "1001", listener));
        for (TeacherFangjiaListModel.DataBean student : list.getData()) {
            if (student.getStuId().equals(stuId)) {
                return student.getQiandaostate() + student.getRemark();
            }
        }
        return null;
    }

    private String confirmHome() throws InterruptedException {
        DaojiaModel home = (DaojiaModel) answer(listener -> RequestCenter.daojia("s1", "P1001", "1001", "g1", "c11", "王小明", "王建国",
                "1", "127.0.0.1", listener));
        return home.getResultCode();
    }

    @Test
    public void exceptionNeedsAReasonAndStudyingAwayCannotBeConfirmedHome() throws Exception {
        AddErrorModel empty = (AddErrorModel) answer(listener -> RequestCenter.YiChangZhuangtai("s1", "P1001", "1001", "g1", "c11", "王小明",
                "王建国", "3", "127.0.0.1", " ", "", "", "", listener));
        assertEquals("-1", empty.getResultCode());
        AddErrorModel added = (AddErrorModel) answer(listener -> RequestCenter.YiChangZhuangtai("s1", "P1001", "1001", "g1", "c11", "王小明",
                "王建国", "3", "127.0.0.1", "外出学习", "", "", "", listener));
        assertEquals("0", added.getResultCode());
        assertEquals("3外出学习", stateOf("s1"));
        assertEquals("-1", confirmHome());
    }
}
