/*
 * Holds a student-list response: a result code string and a list of student records. Each record
 * carries ids for the student, class, school and grade, plus school code, OnlyCode, name and image
 * URL. Every value is kept as a string and nothing is checked, so a record that lacks a field
 * simply returns null for it.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import java.util.List;

public class StuListModel {

    private String resultCode;
    /**
     * Null until setData runs; a null list and an empty list are separate states here.
     */
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One student record. GradeId and ClassId are strings, so they compare with equals rather than
     * as numbers; for example, "03" and "3" differ.
     */
    public static class DataBean {

        private String StuId;
        private String StuName;
        private String OnlyCode;
        private String ClassId;
        private String SchoolId;
        private String SchoolCode;
        private String GradeId;
        private String ImageUrl;

        public String getStuId() {
            return StuId;
        }

        public void setStuId(String StuId) {
            this.StuId = StuId;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String StuName) {
            this.StuName = StuName;
        }

        public String getOnlyCode() {
            return OnlyCode;
        }

        public void setOnlyCode(String OnlyCode) {
            this.OnlyCode = OnlyCode;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String ClassId) {
            this.ClassId = ClassId;
        }

        public String getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(String SchoolId) {
            this.SchoolId = SchoolId;
        }

        public String getSchoolCode() {
            return SchoolCode;
        }

        public void setSchoolCode(String SchoolCode) {
            this.SchoolCode = SchoolCode;
        }

        public String getGradeId() {
            return GradeId;
        }

        public void setGradeId(String GradeId) {
            this.GradeId = GradeId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }
    }
}
