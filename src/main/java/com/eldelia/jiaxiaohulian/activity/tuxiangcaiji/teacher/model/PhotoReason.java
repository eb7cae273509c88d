/*
 * Holds an int return_code and a nested data object carrying one appTip String. data is null until
 * set, so getData().getAppTip() needs a null check first.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

public class PhotoReason {

    private DataBean data;
    private int return_code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public static class DataBean {

        private String appTip;

        public String getAppTip() {
            return appTip;
        }

        public void setAppTip(String appTip) {
            this.appTip = appTip;
        }
    }
}
