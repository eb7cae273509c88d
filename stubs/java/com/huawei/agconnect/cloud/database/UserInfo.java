// Stand-in for the Cloud DB SDK (outside code, not served): the signed-in user for the native layer.
package com.huawei.agconnect.cloud.database;

class UserInfo {
    private String userId;
    private boolean isLoginUser;
    private String accessToken;

    void setUserId(String userId) {
        this.userId = userId;
    }

    void setIsLoginUser(boolean isLoginUser) {
        this.isLoginUser = isLoginUser;
    }

    void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
