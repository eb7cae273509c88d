/*
 * Holds one String, resultCode, compared with equals.
 */
package com.eldelia.jiaxiaohulian.activity.webmodel;

public class DaoTimeModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
