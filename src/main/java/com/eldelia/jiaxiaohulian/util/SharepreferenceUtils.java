/*
 * Keeps account data in one private preferences file. Static helpers read and write any key by
 * name, while an instance stores the five login fields of an AuthData under fixed keys and counts
 * a non-empty token as being logged in. Every write uses commit(), so the change is on disk when
 * the call returns.
 */
package com.eldelia.jiaxiaohulian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldelia.jiaxiaohulian.model.auth.AuthData;

/**
 * 本地保存的账号数据，都在 account.xml 里：静态方法读写各个键，实例方法读写登录信息。
 */
public class SharepreferenceUtils {
    public static final String FILE_NAME = "account.xml";
    private static final String KEY_USER_ID = "auth_userId";
    private static final String KEY_ROLE = "auth_role";
    private static final String KEY_TOKEN = "auth_token";
    private static final String KEY_NAME = "auth_name";
    private static final String KEY_IDENTITY = "auth_identity";

    /**
     * Opened once in the constructor; instance methods and the static helpers work on the same
     * file, the helpers reopening it by name on each call.
     */
    private final SharedPreferences preferences;

    public SharepreferenceUtils(Context context) {
        preferences = preferences(context);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A null getter value removes that key instead of storing it, so saving an AuthData without a
     * token leaves isLogin() false.
     */
    public void saveAuthorization(AuthData data) {
        preferences.edit()
                .putString(KEY_USER_ID, data.getUserId())
                .putString(KEY_ROLE, data.getRole())
                .putString(KEY_TOKEN, data.getToken())
                .putString(KEY_NAME, data.getName())
                .putString(KEY_IDENTITY, data.getIdentity())
                .commit();
    }

    /** @return 登录信息；没有登录时为 null */
    public AuthData getAuthorization() {
        // Without a token nothing else is read, so leftover fields with no token read as logged
        // out.
        if (!isLogin()) {
            return null;
        }
        AuthData data = new AuthData();
        data.setUserId(preferences.getString(KEY_USER_ID, null));
        data.setRole(preferences.getString(KEY_ROLE, null));
        data.setToken(preferences.getString(KEY_TOKEN, null));
        data.setName(preferences.getString(KEY_NAME, null));
        data.setIdentity(preferences.getString(KEY_IDENTITY, null));
        return data;
    }

    /** 保存了 token 即为已登录 */
    public boolean isLogin() {
        String token = preferences.getString(KEY_TOKEN, null);
        return token != null && !token.isEmpty();
    }

    public String getRole() {
        return preferences.getString(KEY_ROLE, null);
    }

    /** 退出登录：清空用户信息，只留下登录页要用的账号（phone） */
    public void signOut() {
        String phone = preferences.getString("phone", null);
        // clear() is applied first at commit, whatever its place in the chain, so the phone
        // written after it survives; if there was no phone, the null put removes that key too.
        preferences.edit().clear().putString("phone", phone).commit();
    }
}
