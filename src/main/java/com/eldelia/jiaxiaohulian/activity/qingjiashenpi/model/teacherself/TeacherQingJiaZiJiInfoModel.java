/*
 * Holds a string result code and a list of records, each with eleven string fields and plain
 * accessors. Fields are stored exactly as given, with no conversion of times, counts or states,
 * and all start as null.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import java.util.List;

public class TeacherQingJiaZiJiInfoModel {

    /**
     * Same reference in and out: setData stores the given list and getData returns it unchanged.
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

        private String createtime;
        /**
         * daynum is text; any numeric use requires parsing by the reader, who must also allow for
         * null.
         */
        private String daynum;
        /**
         * endtime and starttime are independent strings; no ordering or format is enforced.
         */
        private String endtime;
        private String realname;
        private String remark;
        /**
         * The three shenpi-prefixed fields are set separately, so an entry can carry any mix of
         * them, some possibly null.
         */
        private String shenpirealname;
        private String shenpiuserid;
        private String shenpiusername;
        private String starttime;
        /**
         * state holds whatever string was set; no allowed values are defined here.
         */
        private String state;
        private String usertype;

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

        public String getShenpirealname() {
            return shenpirealname;
        }

        public void setShenpirealname(String shenpirealname) {
            this.shenpirealname = shenpirealname;
        }

        public String getShenpiuserid() {
            return shenpiuserid;
        }

        public void setShenpiuserid(String shenpiuserid) {
            this.shenpiuserid = shenpiuserid;
        }

        public String getShenpiusername() {
            return shenpiusername;
        }

        public void setShenpiusername(String shenpiusername) {
            this.shenpiusername = shenpiusername;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }
    }
}
