/*
 * Holds a string result code and a list of records, each record having fourteen string fields with
 * plain accessors. It shares field names such as stuname, remark, creatime, dayNum, startday and
 * endday with PecialJiLu and PecialZhongModel entries but is a separate type, so values must be
 * copied field by field to move between them.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import java.util.List;

public class PecialXiangXi {

    /**
     * Stored and returned by reference; null until setData runs.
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

    /**
     * Static nested type; one instance per element of data, created without any outer
     * PecialXiangXi.
     */
    public static class DataBean {

        /**
         * Two pairs of time fields, the a-prefixed and p-prefixed ones, sit beside startday and
         * endday; each is an independent string and no ordering between them is checked.
         */
        private String aendTime;
        private String astartTime;
        private String className;
        private String creatime;
        /**
         * dayNum is text; a caller wanting a number must parse it and handle a null or non-numeric
         * value.
         */
        private String dayNum;
        private String endday;
        private String gradeName;
        private String gradeType;
        private String pendTime;
        private String pstartTime;
        private String remark;
        private String startday;
        private String stuname;
        /**
         * weekDay is stored as given; nothing here derives it from startday or checks that the two
         * agree.
         */
        private String weekDay;

        public String getAendTime() {
            return aendTime;
        }

        public void setAendTime(String aendTime) {
            this.aendTime = aendTime;
        }

        public String getAstartTime() {
            return astartTime;
        }

        public void setAstartTime(String astartTime) {
            this.astartTime = astartTime;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getCreatime() {
            return creatime;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public String getDayNum() {
            return dayNum;
        }

        public void setDayNum(String dayNum) {
            this.dayNum = dayNum;
        }

        public String getEndday() {
            return endday;
        }

        public void setEndday(String endday) {
            this.endday = endday;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getGradeType() {
            return gradeType;
        }

        public void setGradeType(String gradeType) {
            this.gradeType = gradeType;
        }

        public String getPendTime() {
            return pendTime;
        }

        public void setPendTime(String pendTime) {
            this.pendTime = pendTime;
        }

        public String getPstartTime() {
            return pstartTime;
        }

        public void setPstartTime(String pstartTime) {
            this.pstartTime = pstartTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStartday() {
            return startday;
        }

        public void setStartday(String startday) {
            this.startday = startday;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }
    }
}
