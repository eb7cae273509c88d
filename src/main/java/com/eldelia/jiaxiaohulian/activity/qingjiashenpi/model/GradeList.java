/*
 * Holds a resultCode and a list of grades, each with an id, a name, an onlyNum string and its
 * classes. MainAdapter1 and MainAdapter2 show each DataBean as a group and each ClassdtBean as a
 * child row.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class GradeList {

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
         * A null list makes MainAdapter1 report the grade as having no classes, so the group
         * expands to nothing.
         */
        private List<ClassdtBean> classdt;
        /**
         * Sent as the "gradeid" extra when one of this grade's classes is tapped.
         */
        private String gradeid;
        /**
         * Shown with "级" appended; when pan is "timeslot" it is also sent as the "gradename"
         * extra.
         */
        private String gradename;
        private String onlyNum;

        public List<ClassdtBean> getClassdt() {
            return classdt;
        }

        public void setClassdt(List<ClassdtBean> classdt) {
            this.classdt = classdt;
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

        public String getOnlyNum() {
            return onlyNum;
        }

        public void setOnlyNum(String onlyNum) {
            this.onlyNum = onlyNum;
        }

        public static class ClassdtBean {

            /**
             * Sent as the "classid" extra when this class is tapped.
             */
            private String classId;
            /**
             * Shown in the child row with "班" appended.
             */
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
