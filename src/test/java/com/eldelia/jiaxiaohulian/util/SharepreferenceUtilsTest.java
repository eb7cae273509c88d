package com.eldelia.jiaxiaohulian.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.eldelia.jiaxiaohulian.model.auth.AuthData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharepreferenceUtilsTest {

    @Test
    public void loginIsKeptUntilSignOutWhichLeavesOtherValues() {
        Context context = RuntimeEnvironment.getApplication();
        SharepreferenceUtils preferences = new SharepreferenceUtils(context);
        assertFalse(preferences.isLogin());
        assertNull(preferences.getAuthorization());

        AuthData auth = new AuthData();
        auth.setUserId("T2001");
        auth.setRole("1");
        auth.setToken("abc");
        auth.setName("李老师");
        preferences.saveAuthorization(auth);
        SharepreferenceUtils.saveString(context, "phone", "MTM4");

        SharepreferenceUtils again = new SharepreferenceUtils(context);
        assertTrue(again.isLogin());
        assertEquals("T2001", again.getAuthorization().getUserId());
        assertEquals("abc", again.getAuthorization().getToken());
        assertEquals("1", again.getRole());

        again.signOut();
        assertFalse(again.isLogin());
        assertNull(again.getAuthorization());
        assertEquals("MTM4", SharepreferenceUtils.getString(context, "phone", ""));
    }
}
