/*
 * Holds a string result code and a list of records, each having eleven string fields with plain
 * accessors. It sits in a ui package but contains no view logic; every value is stored as given
 * and starts as null.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

import java.util.List;

public class DaiShenPi {

    /**
     * The same list object passes through setData and getData, so changes to it are shared with
     * whoever supplied it.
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

        /**
         * createtime, starttime and endtime are plain strings; no format or ordering check is
         * done.
         */
        private String createtime;
        private String endtime;
        /**
         * leaid, userid and shenpiuserid are three separate string ids; nothing here relates them.
         */
        private String leaid;
        private String realname;
        private String schoolid;
        private String shenpirealname;
        private String shenpiuserid;
        private String shenpiusername;
        private String starttime;
        /**
         * state is free text, with no fixed set of values enforced in this class.
         */
        private String state;
        private String userid;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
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

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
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

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
