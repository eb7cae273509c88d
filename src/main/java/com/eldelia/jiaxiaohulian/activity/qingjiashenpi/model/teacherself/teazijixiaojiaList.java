/*
 * Holds no list, only a single string result code that is null until set.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

public class teazijixiaojiaList {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
