package com.eldelia.jiaxiaohulian.activity.qingjiashenpi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.activity.auth.model.LoginNewModel1;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.ParentJiLuModel;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.QingJia;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.XiaoJiaModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.eldelia.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The stand-in refuses a request without reason, backwards or overlapping one under way, and a decision is taken once. */
@RunWith(RobolectricTestRunner.class)
public class LeaveRequestsTest {
    @Rule
    public StandInRule standIn = new StandInRule();
    private StandInServer server;

    @Before
    public void useStandIn() throws Exception {
        server = standIn.server;
    }

    public static Object answer(Consumer<DisposeDataListener> request) throws InterruptedException {
        Object[] answer = new Object[1];
        request.accept(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                answer[0] = responseObj;
            }

            @Override
            public void onFailure(Object reasonObj) {
                answer[0] = reasonObj;
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stores the login of a user as the login screen does, for screens started directly. */
    public static void signIn(String phone, String userId, String role) throws InterruptedException {
        AuthData auth = new AuthData();
        auth.setUserId(userId);
        auth.setRole(role);
        auth.setToken(token(phone));
        Application app = RuntimeEnvironment.getApplication();
        new SharepreferenceUtils(app).saveAuthorization(auth);
        SharepreferenceUtils.saveString(app, "userId", userId);
        SharepreferenceUtils.saveString(app, "token", auth.getToken());
    }

    public static String token(String phone) throws InterruptedException {
        LoginNewModel1 login = (LoginNewModel1) answer(listener -> RequestCenter.login(Base64Utils.encodeToString(phone),
                Base64Utils.encodeToString("123456"), "127.0.0.1", listener));
        return login.getData().getToken();
    }

    private QingJia request(String parent, String start, String end, String reason) throws InterruptedException {
        return (QingJia) answer(listener -> RequestCenter.parentqingjia("XC1001", "s1", "王小明", "c11", "XC2020001", "1001", "g1",
                "P1001", "1.0", start, end, "事假", reason, parent, "0", "", "", "", "", "", "", listener));
    }

    @Test
    public void refusedOnceDecidedAndRequestsWithoutReasonOrBackwardsAreRefused() throws Exception {
        String parent = token("13800000001");
        String teacher = token("13800000002");
        assertEquals("-1", request(parent, "2026-12-21 08:00", "2026-12-21 17:00", " ").getResultCode());
        assertEquals("-1", request(parent, "2026-12-21 17:00", "2026-12-21 08:00", "看病").getResultCode());
        QingJia filed = request(parent, "2026-12-22 08:00", "2026-12-22 17:00", "家中有事");
        assertEquals("-5", request(parent, "2026-12-22 09:00", "2026-12-22 10:00", "家中有事").getResultCode());
        String leaId = filed.getData().get(0).getLeaId();

        XiaoJiaModel refused = (XiaoJiaModel) answer(listener -> RequestCenter.PostRefusingAskLeave1("XC1001", teacher, "T2001",
                filed.getData().get(0).getId(), leaId, "1001", "期末考试", listener));
        assertEquals("0", refused.getResultCode());
        XiaoJiaModel again = (XiaoJiaModel) answer(listener -> RequestCenter.PostAgreeAskLeave("XC1001", teacher, "T2001",
                filed.getData().get(0).getId(), leaId, "1.0", "1001", listener));
        assertEquals("-1", again.getResultCode());
        ParentJiLuModel records = (ParentJiLuModel) answer(listener ->
                RequestCenter.parentjilu("XC1001", "s1", "c11", "XC2020001", "1001", "g1", "P1001", parent, listener));
        assertEquals("已拒绝", records.getData().get(0).getGradeType());
    }
}
