/*
 * Holds a resultCode and one nested data object of eight String fields: duty, gradeType, gradeid,
 * gradename, jsbh, schoolCode, schoolid and schoolname. Unlike UserSchoolInfo it has no class list
 * but keeps names beside the ids. Every value is stored and returned unchanged, with no parsing or
 * checks.
 */
package com.eldelia.jiaxiaohulian.activity.model;

public class UserSchoolInfo1 {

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
         * Every field stays a String, ids included, so any comparison against them is a text
         * comparison, not a numeric one.
         */
        private String duty;
        private String gradeType;
        private String gradeid;
        private String gradename;
        private String jsbh;
        private String schoolCode;
        /**
         * schoolid and schoolCode are separate fields; nothing here derives one from the other or
         * keeps them consistent.
         */
        private String schoolid;
        private String schoolname;

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getGradeType() {
            return gradeType;
        }

        public void setGradeType(String gradeType) {
            this.gradeType = gradeType;
        }

        public String getGradeid() {
            return gradeid;
        }

        public void setGradeid(String gradeid) {
            this.gradeid = gradeid;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getJsbh() {
            return jsbh;
        }

        public void setJsbh(String jsbh) {
            this.jsbh = jsbh;
        }

        public String getSchoolCode() {
            return schoolCode;
        }

        public void setSchoolCode(String schoolCode) {
            this.schoolCode = schoolCode;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }
    }
}
