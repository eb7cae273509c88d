/*
 * Holds only the reply's resultCode, a string that stays null until set.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class IsGuoQiModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
