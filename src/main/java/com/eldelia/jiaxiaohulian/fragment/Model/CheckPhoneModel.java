/*
 * A response holder whose data is a nested DataBean with a single checkStatus string. getData
 * returns null until set, so callers must check it before calling getCheckStatus.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class CheckPhoneModel {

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

    /**
     * Static so it can be created without a CheckPhoneModel instance.
     */
    public static class DataBean {

        private String checkStatus;

        public String getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(String checkStatus) {
            this.checkStatus = checkStatus;
        }
    }
}
