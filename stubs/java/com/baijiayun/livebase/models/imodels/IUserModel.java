package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

/** Stand-in of the live SDK's user model (the SDK is not served). */
public interface IUserModel {
    String getUserId();

    String getNumber();

    String getName();

    LPConstants.LPUserType getType();

    int getGroup();
}
