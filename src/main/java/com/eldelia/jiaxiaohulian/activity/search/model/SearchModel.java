/*
 * Holds a response of a string resultCode and a list of DataBean entries. Each entry describes one
 * student with the student id and name, class id and name, grade name, school id, an image URL and
 * an onlycode. There are only plain getters and setters and no logic, so a null or empty list is
 * left for callers to check.
 */
package com.eldelia.jiaxiaohulian.activity.search.model;

import java.util.List;

public class SearchModel {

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
     * Every field is a String, ids included, so ids compare with equals rather than as numbers,
     * and a missing value stays null.
     */
    public static class DataBean {

        private String classId;
        private String className;
        private String gradeName;
        private String imageUrl;
        private String onlycode;
        private String schoolId;
        private String stuId;
        private String stuName;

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

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getOnlycode() {
            return onlycode;
        }

        public void setOnlycode(String onlycode) {
            this.onlycode = onlycode;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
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
    }
}
