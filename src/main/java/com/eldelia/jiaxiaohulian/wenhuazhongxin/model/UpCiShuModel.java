/*
 * Holds only a reply's result code, as a string, null when the reply omits it.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.model;

public class UpCiShuModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
