package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.HashMap;
import java.util.Map;

/** Stand-in of the live SDK's online-user view model (the SDK is not served): users met in the room. */
public class OnlineUserVM {
    private final Map<String, IUserModel> users = new HashMap<>();

    public void addUser(IUserModel user) {
        users.put(user.getNumber(), user);
    }

    public IUserModel getUserByNumber(String number) {
        return users.get(number);
    }

    public boolean enableMyGroupUsersPublish() {
        return false;
    }
}
