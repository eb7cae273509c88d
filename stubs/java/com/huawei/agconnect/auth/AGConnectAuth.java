// Plain stand-in for the AGConnect Auth service (sign-in is a service that can't be had here): nobody is signed in.
package com.huawei.agconnect.auth;

public class AGConnectAuth {
    private static final AGConnectAuth INSTANCE = new AGConnectAuth();

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    public AGConnectUser getCurrentUser() {
        return null;
    }
}
