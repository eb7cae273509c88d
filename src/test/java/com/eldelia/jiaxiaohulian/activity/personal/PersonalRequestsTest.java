package com.eldelia.jiaxiaohulian.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.model.ChangePwdModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.AddZiZhangHaoModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetStuZiZhangListModel;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.GetYanzhengmaModel;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckVerifyModel;
import com.eldelia.jiaxiaohulian.fragment.Model.VerifyModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.jiaxiaohulian.util.Base64Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal pages' requests (jobs 38, 39) as the screens send them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalRequestsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The login's model, or null when the stand-in refused it. */
    private LoginNewModel1 login(String name, String password) throws InterruptedException {
        Object answer = standIn.call(l -> RequestCenter.login(Base64Utils.encodeToString(name), Base64Utils.encodeToString(password), "127.0.0.1", l));
        return answer instanceof LoginNewModel1 ? (LoginNewModel1) answer : null;
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String token = login("13800000001", "123456").getData().getToken();
        ChangePwdModel changed = standIn.call(l -> RequestCenter.updPassword("P1001", token, "abcd1234", l));
        assertEquals("0", changed.getResultCode());
        assertNull(login("13800000001", "123456"));
        assertEquals("0", login("13800000001", "abcd1234").getResultCode());
    }

    @Test
    public void resetNeedsTheIssuedCode() throws Exception {
        VerifyModel code = standIn.call(l -> RequestCenter.getVerify("13800000002", l));
        String wrong = code.getData().getVeriCode().equals("000000") ? "111111" : "000000";
        CheckVerifyModel refused = standIn.call(l -> RequestCenter.requestVerify("13800000002", "abcd1234", wrong, l));
        assertEquals("0", refused.getData().getCheckStatus());
        CheckVerifyModel reset = standIn.call(l -> RequestCenter.requestVerify("13800000002", "abcd1234", code.getData().getVeriCode(), l));
        assertEquals("1", reset.getData().getCheckStatus());
        assertEquals("0", login("13800000002", "abcd1234").getResultCode());
    }

    @Test
    public void subAccountLogsInUntilDeleted() throws Exception {
        String token = login("13800000001", "123456").getData().getToken();
        AddZiZhangHaoModel added = standIn.call(l -> RequestCenter.AddSubUser("P1001", token, "grandma01", "abcd1234", "abcd1234", "奶奶", l));
        assertEquals("0", added.getResultCode());
        LoginNewModel1 sub = login("grandma01", "abcd1234");
        assertEquals("1", sub.getData().getShenfen());
        GetStuZiZhangListModel list = standIn.call(l -> RequestCenter.GetSubUserInfoList("P1001", token, l));
        assertEquals("grandma01", list.getData().get(0).getZusername());
        GetYanzhengmaModel deleted = standIn.call(l -> RequestCenter.deleteSubUser("P1001", token, added.getData(), l));
        assertEquals("0", deleted.getResultCode());
        assertNull(login("grandma01", "abcd1234"));
    }
}
