/*
 * Holds only the reply's resultCode, kept as text and null until a setter stores it.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class QianDaoModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
