/*
 * Holds a reply whose data part wraps one veriCode string; reading it goes through getData, which
 * returns null when no data was set, so check that before calling getVeriCode.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class VerifyModel {

    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        private String veriCode;

        public String getVeriCode() {
            return veriCode;
        }

        public void setVeriCode(String veriCode) {
            this.veriCode = veriCode;
        }
    }
}
