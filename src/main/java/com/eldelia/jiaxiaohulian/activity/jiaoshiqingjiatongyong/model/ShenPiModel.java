/*
 * Carries a result code and a list of leave entries of seven strings each, with plain getters and
 * setters and no validation.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model;

import java.util.List;

public class ShenPiModel {

    /**
     * Stored by reference and null until setData runs, so callers should guard against null before
     * reading entries.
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

    /**
     * Holds the same seven fields as QingJiaListModel.DataBean but lacks my, starttime and state,
     * so code that needs a start time cannot get one from this type.
     */
    public static class DataBean {

        private String createtime;
        private String daynum;
        private String endtime;
        /**
         * A String, so comparing two entries means equals on text, where "07" and "7" count as
         * different.
         */
        private String leaid;
        private String leatype;
        private String realname;
        private String remark;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getDaynum() {
            return daynum;
        }

        public void setDaynum(String daynum) {
            this.daynum = daynum;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getLeaid() {
            return leaid;
        }

        public void setLeaid(String leaid) {
            this.leaid = leaid;
        }

        public String getLeatype() {
            return leatype;
        }

        public void setLeatype(String leatype) {
            this.leatype = leatype;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
