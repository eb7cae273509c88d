/*
 * Holds a resultCode and one nested data object with a school id, a duty, a grade id, a jiBuId and
 * a list of Grade entries, each pairing a class id with a class name. Every field is a plain
 * String or list, stored and returned as given with no parsing or checks, so nulls and empty
 * strings pass through unchanged.
 */
package com.eldelia.jiaxiaohulian.activity.model;

import java.util.List;

/**
 * 老师的学校信息与所教班级，校友圈按它决定可见范围（存于偏好 "userschoolinfo"）。
 */
public class UserSchoolInfo {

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
        private String schoolid;
        private String duty;
        private String gradeid;
        private String jiBuId;
        /**
         * The setter keeps the very list object it receives and the getter returns it, so edits
         * made through either reference show in both places.
         */
        private List<Grade> classList;

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getGradeid() {
            return gradeid;
        }

        public void setGradeid(String gradeid) {
            this.gradeid = gradeid;
        }

        public String getJiBuId() {
            return jiBuId;
        }

        public void setJiBuId(String jiBuId) {
            this.jiBuId = jiBuId;
        }

        public List<Grade> getClassList() {
            return classList;
        }

        public void setClassList(List<Grade> classList) {
            this.classList = classList;
        }

        /** One class the teacher teaches. */
        public static class Grade {
            /**
             * classId and className are set independently; nothing ties one to the other or checks
             * that either is present.
             */
            private String classId;
            private String className;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }
        }
    }
}
