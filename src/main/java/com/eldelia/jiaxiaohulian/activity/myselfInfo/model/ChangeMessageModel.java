/*
 * Holds a resultCode and a data value that is kept as one String, not a nested object.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

public class ChangeMessageModel {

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
