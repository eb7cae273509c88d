/*
 * Holds only a resultCode string; callers get no updated profile data back through it.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

public class ChangeParentSelfInfoModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
