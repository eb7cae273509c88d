package com.eldelia.jiaxiaohulian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.eldelia.jiaxiaohulian.activity.MainActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.auth.StartPageActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.HomeModel;
import com.eldelia.jiaxiaohulian.util.RxCaptcha;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Test rule: the stand-in server on 127.0.0.1 with the app pointed at it, waiting for the screens the app starts, and a stored login. */
public class StandInRule extends com.eldelia.jiaxiaohulian.network.StandInRule {

    /** The next activity the app started, once it starts one. */
    public static Intent nextStarted() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the splash and answers the phone's permission prompt it opens. */
    public static void startSplash(boolean allow) throws InterruptedException {
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        Intent prompt = nextStarted();
        String[] asked = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] answers = new int[asked.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(splash).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
    }

    /** Types into a new login screen; a null code types the captcha it shows. */
    public static LoginActivity typeLogin(String phone, String password, String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (code == null) {
            code = RxCaptcha.build().getCode();
        }
        ((EditText) login.findViewById(R.id.et_user_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_user_pw)).setText(password);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.bt_login).performClick();
        return login;
    }

    /** Taps the home grid's item with that title, once the grid has loaded, and gives the screen it opens. */
    public static Intent tapGrid(MainActivity main, String title) throws InterruptedException {
        GridView grid = main.findViewById(R.id.home_gv);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((HomeModel.DataBean.NineGeDataListBean) grid.getAdapter().getItem(i)).getImageTitle())) {
                shadowOf(Looper.getMainLooper()).idle();
                while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                    // a screen the tab's own answers opened before the tap
                }
                shadowOf(grid).performItemClick(i);
                return nextStarted();
            }
        }
        throw new AssertionError("no grid item " + title);
    }

    /** Stores a login as the login screen does: the identity with a fresh token, and the chosen student. */
    public String signIn(String phone, String userId, String role, String stuId, String schoolId) {
        Context context = RuntimeEnvironment.getApplication();
        String token = signIn(phone, userId, role);
        SharepreferenceUtils.saveString(context, "stuId", stuId);
        SharepreferenceUtils.saveString(context, "schoolId", schoolId);
        SharepreferenceUtils.saveString(context, "shenfenNum", "0");
        return token;
    }
}
