/*
 * Carries a result code and one data object whose single field is a list of student entries. Each
 * entry is nine strings with getters and setters: class, school and student ids and names, a
 * parent id, a headUrl and two Huanxin values. Nothing here validates or converts them, and every
 * field begins null.
 */
package com.eldelia.jiaxiaohulian.activity.model;

import java.util.List;

public class ChangeChildModel {

    /**
     * One object, not a list, so an absent payload shows up as null here rather than as an empty
     * list.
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
         * Stored as given by setStulist; a caller must check for null before iterating.
         */
        private List<StulistBean> stulist;

        public List<StulistBean> getStulist() {
            return stulist;
        }

        public void setStulist(List<StulistBean> stulist) {
            this.stulist = stulist;
        }

        /**
         * Holds the five fields of ChooseChildModel.StulistBean plus headUrl, parentId,
         * personHuanxin and schoolHuanxin; the two types are unrelated, so one cannot be passed
         * where the other is expected.
         */
        public static class StulistBean {

            private String classId;
            /**
             * Held as a plain String; nothing checks that it forms a usable URL, so a view loading
             * it must cope with null or empty text.
             */
            private String headUrl;
            private String parentId;
            private String personHuanxin;
            private String schoolHuanxin;
            private String schoolId;
            private String schoolName;
            private String stuId;
            private String stuName;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getParentId() {
                return parentId;
            }

            public void setParentId(String parentId) {
                this.parentId = parentId;
            }

            public String getPersonHuanxin() {
                return personHuanxin;
            }

            public void setPersonHuanxin(String personHuanxin) {
                this.personHuanxin = personHuanxin;
            }

            public String getSchoolHuanxin() {
                return schoolHuanxin;
            }

            public void setSchoolHuanxin(String schoolHuanxin) {
                this.schoolHuanxin = schoolHuanxin;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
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
}
