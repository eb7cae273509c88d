/*
 * Holds two Strings, data and resultCode, with no logic. resultCode is compared with equals.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

public class TiJiaoRongOrWeiModel {

    private String data;
    private String resultCode;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
