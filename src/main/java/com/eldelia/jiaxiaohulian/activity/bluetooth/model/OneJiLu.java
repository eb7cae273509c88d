/*
 * Data holder with a result-code string and a list of DataBean entries whose only field is a
 * logtime string.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.model;

import java.util.List;

public class OneJiLu {

    private List<DataBean> data;
    private String resultCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * The list and its strings are null until set; nothing here checks or copies them.
     */
    public static class DataBean {

        private String logtime;

        public String getLogtime() {
            return logtime;
        }

        public void setLogtime(String logtime) {
            this.logtime = logtime;
        }
    }
}
