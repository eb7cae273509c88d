/*
 * Just one resultCode string is kept; this type has no data list.
 */
package com.eldelia.jiaxiaohulian.activity.model.chatmodel;

public class ClassListModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
