/*
 * Holds two Strings, msg and state, with no logic. An unset field reads as null.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

public class XinShiTokenModel {

    private String msg;
    private String state;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
