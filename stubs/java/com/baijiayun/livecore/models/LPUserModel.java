package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/** Stand-in of the live SDK's user (the SDK is not served). */
public class LPUserModel implements IUserModel {
    private final String userId;
    private final String number;
    private final String name;
    private final LPConstants.LPUserType type;
    public int group;

    public LPUserModel(String userId, String number, String name, LPConstants.LPUserType type) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public int getGroup() {
        return group;
    }
}
