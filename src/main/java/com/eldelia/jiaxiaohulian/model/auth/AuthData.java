/*
 * Holds one user's login values in memory (user id, role, token, name and identity), each read and
 * written through a plain getter and setter with no checks.
 */
package com.eldelia.jiaxiaohulian.model.auth;

public class AuthData {
    private String mUserId;
    private String mType;
    private String mToken;
    private String name;
    private String mIdentity;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * The role lives in the field mType, so getRole and setRole are the only way to reach it.
     */
    public void setRole(String type) {
        mType = type;
    }

    public String getRole() {
        return mType;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public  String getToken() {
        return mToken;
    }

    public String getIdentity() {
        return mIdentity;
    }

    public void setIdentity(String identity) {
        mIdentity = identity;
    }

}
