/*
 * Holds one server reply: a result code string and a list of entries that each carry a single
 * schoolnum string. Values are stored as given and not checked.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model;

import java.util.List;

public class XiaoQu1 {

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

    public static class DataBean {

        /**
         * Kept as text, so any leading zeros in the value are kept.
         */
        private String schoolnum;

        public String getSchoolnum() {
            return schoolnum;
        }

        public void setSchoolnum(String schoolnum) {
            this.schoolnum = schoolnum;
        }
    }
}
