/*
 * Holds a resultCode and a list under classParentInfo, not under a data field, where each entry
 * ties together a class name, a parent name, a student id and name, and a user id and name.
 */
package com.eldelia.jiaxiaohulian.activity.model.chatmodel;

import java.util.List;

public class ParentListModel {

    /**
     * Null until setClassParentInfo runs; the list passed in is kept by reference, not copied.
     */
    private List<ClassParentInfoBean> classParentInfo;
    private String resultCode;

    public List<ClassParentInfoBean> getClassParentInfo() {
        return classParentInfo;
    }

    public void setClassParentInfo(List<ClassParentInfoBean> classParentInfo) {
        this.classParentInfo = classParentInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class ClassParentInfoBean {

        /**
         * className is stored per entry, so entries from several classes can share one list.
         */
        private String className;
        private String parentName;
        /**
         * stuId and userId are separate fields, so one student may appear in several entries with
         * different users, and nothing here rejects duplicates.
         */
        private String stuId;
        private String stuName;
        private String userId;
        private String userName;

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
