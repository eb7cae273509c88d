package com.eldelia.jiaxiaohulian;

import android.content.Context;

import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.network.StandInRule;

import org.robolectric.RuntimeEnvironment;

/**
 * Test rule for the payment and parent-service screens: the stand-in server on 127.0.0.1 with the app pointed at
 * it, and the parent 13800000001 signed in with the child s1 chosen, as the login leaves the preferences.
 */
public final class StandInLogin extends StandInRule {
    public Context context;

    @Override
    protected void before() throws Exception {
        super.before();
        context = RuntimeEnvironment.getApplication();
        signIn("13800000001", "P1001", "0");
        String[][] child = {{"schoolId", "1001"}, {"stuId", "s1"}, {"stuName", "王小明"}, {"onlyCode", "XC2020001"},
                {"classId", "c11"}, {"gradeId", "g1"}};
        for (String[] entry : child) {
            SharepreferenceUtils.saveString(context, entry[0], entry[1]);
        }
    }
}
