/*
 * Holds a class-list result: a resultCode string and a list of DataBean entries. Each entry
 * describes one class with its grade, school, teacher and remark, plus JiBuId and JiBuName. The
 * accessors only read and write fields; DataBean.toString is the one method with its own behavior.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

import java.util.List;

public class ClassListsginModel {


    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * getData returns the stored list itself, so a caller that changes it changes this model.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The ids are primitive ints, so an id that was never set reads as 0, not null, while unset
     * string fields stay null.
     */
    public static class DataBean {

        private String ClassName;
        private int ClassId;
        private String GradeName;
        private int GradeId;
        private int SchoolId;
        private String Remark;
        private int TeaId;

        private int JiBuId;
        private String JiBuName;

        public int getTeaId() {
            return TeaId;
        }

        public void setTeaId(int teaId) {
            TeaId = teaId;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public int getClassId() {
            return ClassId;
        }

        public void setClassId(int classId) {
            ClassId = classId;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public int getGradeId() {
            return GradeId;
        }

        public void setGradeId(int gradeId) {
            GradeId = gradeId;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int schoolId) {
            SchoolId = schoolId;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String gradeName) {
            GradeName = gradeName;
        }

        public int getJiBuId() {
            return JiBuId;
        }

        public void setJiBuId(int jiBuId) {
            JiBuId = jiBuId;
        }

        public String getJiBuName() {
            return JiBuName;
        }

        public void setJiBuName(String jiBuName) {
            JiBuName = jiBuName;
        }
        /**
         * Returns only the class name, so any view that renders an entry through toString shows
         * just ClassName. An entry with no name returns null.
         */
        @Override
        public String toString() {
            return this.ClassName;
        }
    }
}
