/*
 * Holds just one value, a result code kept as a string, read and written through its single
 * accessor pair.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

public class StateQingJia {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
