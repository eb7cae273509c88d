package com.eldelia.jiaxiaohulian.contract;

import com.eldelia.jiaxiaohulian.model.auth.AuthData;

/**
 * A screen that answers who is signed in: the login state, the role ("0" parent, "1" teacher) and
 * the stored authorization (null when none).
 */
public interface AuthorizationProvider {
    boolean isLogin();

    String getRole();

    AuthData getAuthData();
}
