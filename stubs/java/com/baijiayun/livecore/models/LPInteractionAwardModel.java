package com.baijiayun.livecore.models;

import java.util.Map;

/** Stand-in of the live SDK's award push (the SDK is not served): to whom, and every user's count. */
public class LPInteractionAwardModel {
    public String to;
    public Map<String, LPAwardUserInfo> recordAward;
}
