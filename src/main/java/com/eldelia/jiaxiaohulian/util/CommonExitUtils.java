package com.eldelia.jiaxiaohulian.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eldelia.jiaxiaohulian.App;

/**
 * The server answered "-2" (the login token expired): the stored login is cleared, every open
 * screen closes and the login screen opens. The login screen is named, not linked, so the many
 * screens that call this compile without it.
 */
public class CommonExitUtils {
    private static final String LOGIN_ACTIVITY = "com.eldelia.jiaxiaohulian.activity.auth.LoginActivity";

    public static void ExitToken(Context context) {
        Context appContext = context.getApplicationContext();
        Toast.makeText(appContext, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
        new SharepreferenceUtils(appContext).signOut();
        App.getInstance().exit();
        Intent intent = new Intent().setClassName(appContext, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
    }
}
