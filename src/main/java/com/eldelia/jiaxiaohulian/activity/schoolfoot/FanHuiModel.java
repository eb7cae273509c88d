/*
 * Holds only the string resultCode, which FaBiaoActivity compares with "0" after posting an
 * article.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

public class FanHuiModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
