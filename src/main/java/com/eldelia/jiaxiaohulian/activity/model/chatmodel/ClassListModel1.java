/*
 * Holds a resultCode and a list of grades, each with a gradeName and a list of ClassInfoBean
 * entries giving a class id, a class name and their own gradeName. The grade name thus appears at
 * both levels, and nothing here keeps the two copies equal.
 */
package com.eldelia.jiaxiaohulian.activity.model.chatmodel;

import java.util.List;

public class ClassListModel1 {

    /**
     * Null until setData runs; each entry is one grade, in whatever order the list was built.
     */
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

    public static class DataBean {

        /**
         * Lists are kept by reference, so a caller that changes the list after setClassInfo
         * changes this object too.
         */
        private List<ClassInfoBean> classInfo;
        private String gradeName;

        public List<ClassInfoBean> getClassInfo() {
            return classInfo;
        }

        public void setClassInfo(List<ClassInfoBean> classInfo) {
            this.classInfo = classInfo;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public static class ClassInfoBean {

            private String classId;
            private String className;
            private String gradeName;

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
        }
    }
}
