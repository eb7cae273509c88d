/*
 * Holds a String state and a nested data object with one billQRCode String. data is null until
 * set, so reading the code needs a null check on getData() first.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong.bean;

public class YinLianQRCodeBean {

    private DataBean data;
    private String state;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {

        private String billQRCode;

        public String getBillQRCode() {
            return billQRCode;
        }

        public void setBillQRCode(String billQRCode) {
            this.billQRCode = billQRCode;
        }
    }
}
