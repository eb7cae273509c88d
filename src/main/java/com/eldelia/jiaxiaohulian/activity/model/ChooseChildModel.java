/*
 * Carries a result code and one data object holding defultStudent and a list of student entries of
 * five strings each. Callers walk getData, then getStulist, checking each for null.
 */
package com.eldelia.jiaxiaohulian.activity.model;

import java.util.List;

public class ChooseChildModel {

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
         * A single String beside the list; nothing here ties it to an entry, so matching it
         * against stuId or another field is up to the caller.
         */
        private String defultStudent;
        /**
         * Kept as the list object given to setStulist, not a copy.
         */
        private List<StulistBean> stulist;

        public String getDefultStudent() {
            return defultStudent;
        }

        public void setDefultStudent(String defultStudent) {
            this.defultStudent = defultStudent;
        }

        public List<StulistBean> getStulist() {
            return stulist;
        }

        public void setStulist(List<StulistBean> stulist) {
            this.stulist = stulist;
        }

        /**
         * Five fields, a subset of ChangeChildModel.StulistBean, without headUrl, parentId or the
         * Huanxin values.
         */
        public static class StulistBean {

            private String classId;
            private String schoolId;
            private String schoolName;
            /**
             * Text, so equality with another id must use equals rather than ==.
             */
            private String stuId;
            private String stuName;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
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
