package com.baijiayun.livecore.models.animppt;

import com.google.gson.JsonObject;

/** Stand-in of the live SDK's web bridge message (the SDK is not served). */
public class LPAnimPPTBaseModel {
    public String name;
    public JsonObject data;
}
