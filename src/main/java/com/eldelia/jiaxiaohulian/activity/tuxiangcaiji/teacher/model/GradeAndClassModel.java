/*
 * Holds the parsed reply of the request that lists a teacher's classes grouped by grade: a result
 * code and a list of grades, each with its name and its classes. The activity reads resultCode as
 * a string, treating "0" as success and "-2" as a token exit. It takes each grade's id from that
 * grade's first class. Counts and ids are kept as strings throughout.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

import java.util.List;

public class GradeAndClassModel {

    /**
     * Kept as a string; callers compare it with equals("0") and equals("-2"), so a numeric code
     * such as 0 must arrive as text.
     */
    private String resultCode;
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

    public static class DataBean {

        private String GradeName;
        /**
         * The activity copies this whole list into its class rows and reads element 0 for the
         * grade id, so a grade chosen on screen needs at least one class here.
         */
        private List<ClassInfoBean> ClassInfo;

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public List<ClassInfoBean> getClassInfo() {
            return ClassInfo;
        }

        public void setClassInfo(List<ClassInfoBean> ClassInfo) {
            this.ClassInfo = ClassInfo;
        }

        /**
         * One class row. The activity passes ClassId in the intent when the row is tapped and
         * keeps Gradeid for the same intent. cjsl and zsl are shown unparsed.
         */
        public static class ClassInfoBean {
            /**
             * ClassId : 96
             * GradeName : 高35级
             * Gradeid : 24
             * ClassName : (1)班
             * cjsl : 12
             * zsl : 61
             */

            private String ClassId;
            /**
             * A per-class grade name; the screen labels its rows with the parent DataBean's
             * GradeName instead.
             */
            private String GradeName;
            private String Gradeid;
            private String ClassName;
            private String cjsl;
            private String zsl;

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public String getClassId() {
                return ClassId;
            }

            public void setClassId(String ClassId) {
                this.ClassId = ClassId;
            }

            public String getGradeName() {
                return GradeName;
            }

            public void setGradeName(String GradeName) {
                this.GradeName = GradeName;
            }

            public String getGradeid() {
                return Gradeid;
            }

            public void setGradeid(String Gradeid) {
                this.Gradeid = Gradeid;
            }

            public String getZsl() {
                return zsl;
            }

            public void setZsl(String zsl) {
                this.zsl = zsl;
            }

            public String getCjsl() {
                return cjsl;
            }

            public void setCjsl(String cjsl) {
                this.cjsl = cjsl;
            }
        }
    }
}
