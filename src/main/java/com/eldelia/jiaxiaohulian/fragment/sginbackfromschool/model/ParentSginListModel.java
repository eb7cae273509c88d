/*
 * Holds a reply whose DataBean carries the ids schoolid, gradeid, classid, stuid and parentuserid,
 * the names stuname and parentname, qiandaostate, remark and a loglist of entries.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

import java.util.List;

public class ParentSginListModel {

    /**
     * Null when no data part was set; check it before calling getLoglist or any other DataBean
     * getter.
     */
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

        /**
         * Every id is a String, not a number, so ids compare with equals and keep any leading
         * zeros or non-digit text exactly as set.
         */
        private String classid;
        private String gradeid;
        /**
         * Entries stay in the order the list was set; nothing here sorts them by cdate, and the
         * list is null, not empty, when unset.
         */
        private List<LoglistBean> loglist;
        private String parentname;
        private String parentuserid;
        /**
         * qiandaostate is text; any state test must compare strings, and a null value means it was
         * never set.
         */
        private String qiandaostate;
        /**
         * remark may be null or empty; nothing here supplies a default.
         */
        private String remark;
        private String schoolid;
        private String stuid;
        private String stuname;

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getGradeid() {
            return gradeid;
        }

        public void setGradeid(String gradeid) {
            this.gradeid = gradeid;
        }

        public List<LoglistBean> getLoglist() {
            return loglist;
        }

        public void setLoglist(List<LoglistBean> loglist) {
            this.loglist = loglist;
        }

        public String getParentname() {
            return parentname;
        }

        public void setParentname(String parentname) {
            this.parentname = parentname;
        }

        public String getParentuserid() {
            return parentuserid;
        }

        public void setParentuserid(String parentuserid) {
            this.parentuserid = parentuserid;
        }

        public String getQiandaostate() {
            return qiandaostate;
        }

        public void setQiandaostate(String qiandaostate) {
            this.qiandaostate = qiandaostate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getStuid() {
            return stuid;
        }

        public void setStuid(String stuid) {
            this.stuid = stuid;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        /**
         * One log entry with three strings, cdate, data1 and state; cdate is not parsed, so
         * sorting or formatting by it needs a parse step in the caller.
         */
        public static class LoglistBean {

            private String cdate;
            private String data1;
            private String state;

            public String getCdate() {
                return cdate;
            }

            public void setCdate(String cdate) {
                this.cdate = cdate;
            }

            public String getData1() {
                return data1;
            }

            public void setData1(String data1) {
                this.data1 = data1;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
