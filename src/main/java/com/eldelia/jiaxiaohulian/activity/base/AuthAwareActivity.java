/*
 * Exposes the signed-in user's login state, role and auth data to screens by reading them from
 * SharepreferenceUtils. It also registers each created screen with App so it is tracked with the
 * others; subclasses inherit these lookups.
 */
package com.eldelia.jiaxiaohulian.activity.base;

import android.os.Bundle;

import com.zenvitia.base.activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.contract.AuthorizationProvider;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

public class AuthAwareActivity extends BaseActivity implements AuthorizationProvider {
    /**
     * Created lazily on the first lookup and then reused for the activity's lifetime.
     */
    private SharepreferenceUtils mHelper;

    private SharepreferenceUtils getHelper() {
        if (mHelper == null) {
            mHelper = new SharepreferenceUtils(this);
        }
        return mHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(this);
    }

    @Override
    public boolean isLogin() {
        return getHelper().isLogin();
    }

    @Override
    public String getRole() {
        return getHelper().getRole();
    }

    public String getToken() {
        AuthData data = getHelper().getAuthorization();
        // Returns an empty string, not null, when no auth data is stored.
        return data != null ? data.getToken() : "";
    }

    @Override
    public AuthData getAuthData() {
        return getHelper().getAuthorization();
    }
}
