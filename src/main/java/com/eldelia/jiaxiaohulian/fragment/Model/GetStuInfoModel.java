/*
 * A response holder for student records. data holds a DataBean whose stulist is a list of
 * StulistBean. Each StulistBean is a flat set of twelve strings describing one student and the
 * class, grade and school the student belongs to. Every level can be null until set, so readers go
 * getData, then getStulist, then the entries, checking each step.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

import java.util.List;

public class GetStuInfoModel {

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

    /**
     * Wraps the list only; it has no other fields.
     */
    public static class DataBean {

        /**
         * Null when never set, which is not the same as an empty list.
         */
        private List<StulistBean> stulist;

        public List<StulistBean> getStulist() {
            return stulist;
        }

        public void setStulist(List<StulistBean> stulist) {
            this.stulist = stulist;
        }

        /**
         * Ids and names come in pairs (classId and className, gradeId and gradeName, schoolId and
         * schoolName, stuId and stuName), and nothing here checks that a pair matches. All values
         * are Strings, so ids are compared with equals, not as numbers.
         */
        public static class StulistBean {

            private String classId;
            private String className;
            private String gradeId;
            private String gradeName;
            /**
             * headUrl is a plain string, null until set.
             */
            private String headUrl;
            /**
             * jiBuId, onlyCode and schoolCode are stored as given, with no checks.
             */
            private String jiBuId;
            private String onlyCode;
            private String schoolCode;
            private String schoolId;
            private String schoolName;
            /**
             * stuId and stuName, like the other fields, have a plain getter and setter and no
             * validation.
             */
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

            public String getGradeId() {
                return gradeId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public String getGradeName() {
                return gradeName;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getJiBuId() {
                return jiBuId;
            }

            public void setJiBuId(String jiBuId) {
                this.jiBuId = jiBuId;
            }

            public String getOnlyCode() {
                return onlyCode;
            }

            public void setOnlyCode(String onlyCode) {
                this.onlyCode = onlyCode;
            }

            public String getSchoolCode() {
                return schoolCode;
            }

            public void setSchoolCode(String schoolCode) {
                this.schoolCode = schoolCode;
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
