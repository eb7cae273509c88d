/*
 * Holds a reply of a result code and a list of row entries. Each entry has eleven string fields:
 * dates, floorName, grade, name, number and six fields named one through six. Nothing is parsed or
 * checked here; every value is plain text, or null when the reply omits it.
 */
package com.eldelia.jiaxiaohulian.zxing.model;

import java.util.List;

public class TeacherChaQinRecordModel {

    /**
     * Left null when the reply has no data key, so getData() must be checked before it is
     * iterated.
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
     * Fields are declared alphabetically, so one to six are scattered among the others; they are
     * separate fields, not a list, so a seventh would need a new field with its own getter and
     * setter.
     */
    public static class DataBean {

        /**
         * Kept as text, not a date type, so any sorting or comparing by date has to parse it
         * first.
         */
        private String dates;
        private String five;
        private String floorName;
        private String four;
        private String grade;
        private String name;
        private String number;
        private String one;
        private String six;
        private String three;
        private String two;

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        public String getFive() {
            return five;
        }

        public void setFive(String five) {
            this.five = five;
        }

        public String getFloorName() {
            return floorName;
        }

        public void setFloorName(String floorName) {
            this.floorName = floorName;
        }

        public String getFour() {
            return four;
        }

        public void setFour(String four) {
            this.four = four;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOne() {
            return one;
        }

        public void setOne(String one) {
            this.one = one;
        }

        public String getSix() {
            return six;
        }

        public void setSix(String six) {
            this.six = six;
        }

        public String getThree() {
            return three;
        }

        public void setThree(String three) {
            this.three = three;
        }

        public String getTwo() {
            return two;
        }

        public void setTwo(String two) {
            this.two = two;
        }
    }
}
