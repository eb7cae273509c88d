/*
 * Mutable holder pairing a string result code with a list of entries, each entry made of eighteen
 * string fields with a plain getter and setter apiece. Nothing is validated or converted: every
 * value, including those whose names suggest times, counts or states, stays as the raw string it
 * was given. Every field starts as null until its setter runs.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class TeacherQingjiaInfoModel {

    /**
     * The list is kept by reference: setData stores the caller's list and getData hands back that
     * same object, so edits made through either side show up in both.
     */
    private List<DataBean> data;
    /**
     * Plain string with no parsing here; null until setResultCode is called.
     */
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
     * Static nested, so entries can be created without an outer instance; one entry per element of
     * data.
     */
    public static class DataBean {

        private String className;
        private String creatime;
        /**
         * dayNum is a string, so any arithmetic on it needs a parse by the caller, and a
         * non-numeric value stays as given.
         */
        private String dayNum;
        private String endTime;
        private String gradeName;
        private String gradeType;
        private String jsrIdcard;
        private String jsrenshouji;
        private String jsrguanxi;
        private String jsrid;
        private String jsrxingming;
        private String leaType;
        private String remark;
        private String schoolid;
        /**
         * startTime and endTime are independent strings; nothing here checks that one comes before
         * the other or that either is a valid time.
         */
        private String startTime;
        /**
         * state is free text; no set of allowed values is enforced here.
         */
        private String state;
        private String stuname;
        private String sunleatype;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCreatime() {
            return creatime;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public String getDayNum() {
            return dayNum;
        }

        public void setDayNum(String dayNum) {
            this.dayNum = dayNum;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getGradeType() {
            return gradeType;
        }

        public void setGradeType(String gradeType) {
            this.gradeType = gradeType;
        }

        public String getJsrIdcard() {
            return jsrIdcard;
        }

        public void setJsrIdcard(String jsrIdcard) {
            this.jsrIdcard = jsrIdcard;
        }

        public String getJsrenshouji() {
            return jsrenshouji;
        }

        public void setJsrenshouji(String jsrenshouji) {
            this.jsrenshouji = jsrenshouji;
        }

        public String getJsrguanxi() {
            return jsrguanxi;
        }

        public void setJsrguanxi(String jsrguanxi) {
            this.jsrguanxi = jsrguanxi;
        }

        public String getJsrid() {
            return jsrid;
        }

        public void setJsrid(String jsrid) {
            this.jsrid = jsrid;
        }

        public String getJsrxingming() {
            return jsrxingming;
        }

        public void setJsrxingming(String jsrxingming) {
            this.jsrxingming = jsrxingming;
        }

        public String getLeaType() {
            return leaType;
        }

        public void setLeaType(String leaType) {
            this.leaType = leaType;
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

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        public String getSunleatype() {
            return sunleatype;
        }

        public void setSunleatype(String sunleatype) {
            this.sunleatype = sunleatype;
        }
    }
}
