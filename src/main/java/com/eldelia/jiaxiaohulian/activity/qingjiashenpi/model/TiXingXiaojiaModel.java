/*
 * Holds only a string result code, written and read through one setter and one getter, and null
 * until set.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

public class TiXingXiaojiaModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
