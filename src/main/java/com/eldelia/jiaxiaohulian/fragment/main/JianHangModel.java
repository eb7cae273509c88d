/*
 * Holds two strings, ccbParam and state, exposed through plain getters and setters with no checks
 * or other logic.
 */
package com.eldelia.jiaxiaohulian.fragment.main;

public class JianHangModel {

    private String ccbParam;
    private String state;

    public String getCcbParam() {
        return ccbParam;
    }

    public void setCcbParam(String ccbParam) {
        this.ccbParam = ccbParam;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
