/*
 * Holds one String, resultCode, compared with equals.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

public class UpTeacherImagModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
