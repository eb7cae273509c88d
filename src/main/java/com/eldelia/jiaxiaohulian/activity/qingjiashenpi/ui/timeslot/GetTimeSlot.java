/*
 * Holds a server response made of a result code string and a list of DataBean records. Each record
 * carries a student's identity and class details, up to five time strings, five start/end day
 * pairs, and a group of jsr-prefixed fields. Every field is read and written through a plain
 * getter and setter with no checks or conversion, so an unset value stays null, or 0 for the int
 * fields. The activity in this package casts its submit response to this type and treats a
 * resultCode of "0" as success; it does not read the data list.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.timeslot;

import java.util.List;

public class GetTimeSlot {

    /**
     * The list is null when nothing has set it, and getData hands back this same reference rather
     * than a copy.
     */
    private List<DataBean> data;
    /**
     * Kept as a String because callers compare it with "0" via "0".equals(...), which makes a null
     * code count as a failure instead of throwing.
     */
    private String resultCode;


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
     * One record of the response. Getter and setter names follow each field's spelling exactly,
     * mixing leading capitals (getStuId, getGradeName, getTime1) with lowercase forms (getStuName,
     * getClassid), so callers must use these exact names.
     */
    public static class DataBean {

        /**
         * The unsuffixed startday/endday pair is the first of five ranges; the rest use the
         * suffixes 2 to 5. That matches the five start/end slots the activity sends.
         */
        private String startday;
        private String endday;
        private String StuId;
        private String Onlycode;
        /**
         * An int here, so it reads 0 when never set, while the activity sends its school id as a
         * String taken from preferences.
         */
        private int SchoolId;
        private String classid;
        private String stuName;
        private String GradeName;
        private String ClassName;
        /**
         * Five time strings, the same count as the five time slots the activity submits.
         */
        private String Time1;
        private String Time2;
        private String Time3;
        private String Time4;
        private String Time5;
        /**
         * Reads 0 when never set.
         */
        private int Xingqi;

        /**
         * Stored as an int here, whereas the activity holds jsrid as a String and replaces null or
         * "null" with "" before sending.
         */
        private int jsrid;
        private String jsrxingming;
        private String jsrenshouji;
        private String jsrIdcard;
        private String startday2;
        private String startday3;
        private String startday4;
        private String startday5;
        private String endday2;
        private String endday3;
        private String endday4;
        private String endday5;
        private String jsrguanxi;

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getStartday() {
            return startday;
        }

        public void setStartday(String startday) {
            this.startday = startday;
        }

        public String getEndday() {
            return endday;
        }

        public void setEndday(String endday) {
            this.endday = endday;
        }

        public String getStuId() {
            return StuId;
        }

        public void setStuId(String StuId) {
            this.StuId = StuId;
        }

        public String getOnlycode() {
            return Onlycode;
        }

        public void setOnlycode(String Onlycode) {
            this.Onlycode = Onlycode;
        }

        public int getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(int SchoolId) {
            this.SchoolId = SchoolId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getTime1() {
            return Time1;
        }

        public void setTime1(String Time1) {
            this.Time1 = Time1;
        }

        public String getTime2() {
            return Time2;
        }

        public void setTime2(String Time2) {
            this.Time2 = Time2;
        }

        public String getTime3() {
            return Time3;
        }

        public void setTime3(String Time3) {
            this.Time3 = Time3;
        }

        public String getTime4() {
            return Time4;
        }

        public void setTime4(String Time4) {
            this.Time4 = Time4;
        }

        public String getTime5() {
            return Time5;
        }

        public void setTime5(String Time5) {
            this.Time5 = Time5;
        }

        public int getXingqi() {
            return Xingqi;
        }

        public void setXingqi(int Xingqi) {
            this.Xingqi = Xingqi;
        }

        public int getJsrid() {
            return jsrid;
        }

        public void setJsrid(int jsrid) {
            this.jsrid = jsrid;
        }

        public String getJsrxingming() {
            return jsrxingming;
        }

        public void setJsrxingming(String jsrxingming) {
            this.jsrxingming = jsrxingming;
        }

        public String getJsrenshouji() {
            return jsrenshouji;
        }

        public void setJsrenshouji(String jsrenshouji) {
            this.jsrenshouji = jsrenshouji;
        }

        public String getJsrIdcard() {
            return jsrIdcard;
        }

        public void setJsrIdcard(String jsrIdcard) {
            this.jsrIdcard = jsrIdcard;
        }

        /**
         * The suffixed day getters pair by number: getStartday2 goes with getEndday2, and so on up
         * to 5.
         */
        public String getStartday2() {
            return startday2;
        }

        public void setStartday2(String startday2) {
            this.startday2 = startday2;
        }

        public String getStartday3() {
            return startday3;
        }

        public void setStartday3(String startday3) {
            this.startday3 = startday3;
        }

        public String getStartday4() {
            return startday4;
        }

        public void setStartday4(String startday4) {
            this.startday4 = startday4;
        }

        public String getStartday5() {
            return startday5;
        }

        public void setStartday5(String startday5) {
            this.startday5 = startday5;
        }

        public String getEndday2() {
            return endday2;
        }

        public void setEndday2(String endday2) {
            this.endday2 = endday2;
        }

        public String getEndday3() {
            return endday3;
        }

        public void setEndday3(String endday3) {
            this.endday3 = endday3;
        }

        public String getEndday4() {
            return endday4;
        }

        public void setEndday4(String endday4) {
            this.endday4 = endday4;
        }

        public String getEndday5() {
            return endday5;
        }

        public void setEndday5(String endday5) {
            this.endday5 = endday5;
        }

        /**
         * Last of the jsr group; like the others, it returns exactly what was set.
         */
        public String getJsrguanxi() {
            return jsrguanxi;
        }

        public void setJsrguanxi(String jsrguanxi) {
            this.jsrguanxi = jsrguanxi;
        }
    }
}
