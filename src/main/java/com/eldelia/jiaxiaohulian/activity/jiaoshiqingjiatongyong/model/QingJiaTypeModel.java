/*
 * Carries a result code and a list of entries that each hold a single leaveType string.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model;

import java.util.List;

public class QingJiaTypeModel {

    /**
     * Null until set, so a caller must check it before iterating; an empty list and a null list
     * stay distinct.
     */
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

        private String leaveType;

        public String getLeaveType() {
            return leaveType;
        }

        public void setLeaveType(String leaveType) {
            this.leaveType = leaveType;
        }
    }
}
