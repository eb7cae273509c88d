/*
 * Holds the reply to a teacher's self-info request: a result code plus a single DataBean, unlike
 * the parent model, which carries a list. DataBean keeps four string fields and a list of
 * ClassdtBean entries, each describing one class by its school, grade and class names and ids.
 * ZuZhiAdapter takes a list of ClassdtBean and builds one row per entry, so the nested beans are
 * the part other code walks through. Values are stored exactly as set with no checks, and unset
 * fields stay null.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

import java.util.List;

public class GetTeacherSelfInfoModel {


    private String resultCode;
    /**
     * A single object rather than a list; it is null until setData runs, so a chain such as
     * getData().getClassdt() needs a null check at both steps.
     */
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The block comment lists the keys this bean mirrors; its sample shows sex as 0 and shenfen as
     * 1, yet both fields are Strings, so compare them as text such as "0", not as numbers.
     */
    public static class DataBean {
        /**
         * xingming :
         * sex : 0
         * shenfen : 1
         * zhanghao :
         * classdt : [{"ClassId":"","ClassName":"","SchoolId":"","SchoolName":"","GradeName":"","GradeType":"","ClassType":"","JiBuName":"","SchoolCode":"","SchoolHuanxin":"","GradeId":"","JiBuId":""}]
         */

        private String xingming;
        private String sex;
        private String shenfen;
        private String zhanghao;

        public String getXingming() {
            return xingming;
        }

        public void setXingming(String xingming) {
            this.xingming = xingming;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getShenfen() {
            return shenfen;
        }

        public void setShenfen(String shenfen) {
            this.shenfen = shenfen;
        }

        public String getZhanghao() {
            return zhanghao;
        }

        public void setZhanghao(String zhanghao) {
            this.zhanghao = zhanghao;
        }

        /**
         * Returns the stored list reference, possibly null or empty; ZuZhiAdapter calls size() on
         * a list of this element type without a null check.
         */
        public List<ClassdtBean> getClassdt() {
            return classdt;
        }

        public void setClassdt(List<ClassdtBean> classdt) {
            this.classdt = classdt;
        }

        /**
         * Declared after its accessors; Java lets methods use a field declared later in the class,
         * so this order has no effect.
         */
        private List<ClassdtBean> classdt;

        /**
         * One class entry; ZuZhiAdapter joins its SchoolName, GradeName and ClassName with slashes
         * to make a row label.
         */
        public static class ClassdtBean {
            /**
             * ClassId :
             * ClassName :
             * SchoolId :
             * SchoolName :
             * GradeName :
             * GradeType :
             * ClassType :
             * JiBuName :
             * SchoolCode :
             * SchoolHuanxin :
             * GradeId :
             * JiBuId :
             */

            private String ClassId;
            private String ClassName;
            private String SchoolId;
            private String SchoolName;
            private String GradeName;
            private String GradeType;
            private String ClassType;
            private String JiBuName;
            private String SchoolCode;
            private String SchoolHuanxin;
            private String GradeId;
            private String JiBuId;

            public String getClassId() {
                return ClassId;
            }

            /**
             * Parameters in this bean reuse the field names exactly, so every setter here depends
             * on the this. prefix to write the field instead of the parameter.
             */
            public void setClassId(String ClassId) {
                this.ClassId = ClassId;
            }

            public String getClassName() {
                return ClassName;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public String getSchoolId() {
                return SchoolId;
            }

            public void setSchoolId(String SchoolId) {
                this.SchoolId = SchoolId;
            }

            public String getSchoolName() {
                return SchoolName;
            }

            public void setSchoolName(String SchoolName) {
                this.SchoolName = SchoolName;
            }

            public String getGradeName() {
                return GradeName;
            }

            public void setGradeName(String GradeName) {
                this.GradeName = GradeName;
            }

            public String getGradeType() {
                return GradeType;
            }

            public void setGradeType(String GradeType) {
                this.GradeType = GradeType;
            }

            public String getClassType() {
                return ClassType;
            }

            public void setClassType(String ClassType) {
                this.ClassType = ClassType;
            }

            public String getJiBuName() {
                return JiBuName;
            }

            public void setJiBuName(String JiBuName) {
                this.JiBuName = JiBuName;
            }

            public String getSchoolCode() {
                return SchoolCode;
            }

            public void setSchoolCode(String SchoolCode) {
                this.SchoolCode = SchoolCode;
            }

            public String getSchoolHuanxin() {
                return SchoolHuanxin;
            }

            public void setSchoolHuanxin(String SchoolHuanxin) {
                this.SchoolHuanxin = SchoolHuanxin;
            }

            public String getGradeId() {
                return GradeId;
            }

            public void setGradeId(String GradeId) {
                this.GradeId = GradeId;
            }

            public String getJiBuId() {
                return JiBuId;
            }

            public void setJiBuId(String JiBuId) {
                this.JiBuId = JiBuId;
            }
        }
    }

}
