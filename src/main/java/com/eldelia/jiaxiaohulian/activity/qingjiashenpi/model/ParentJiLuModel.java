/*
 * Holds only a list of DataBean records and, unlike most of the models here, has no resultCode
 * field. Each record is a flat set of string fields with getters and setters, so times and types
 * arrive as text.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class ParentJiLuModel {

    /**
     * Null when no list was set; nothing here substitutes an empty one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Named creatime, like the matching field of TeacherDaishenpiModel's StuleavedtBean.
         */
        private String creatime;
        /**
         * startTime and endTime are plain strings; any ordering or range check is left to the
         * caller.
         */
        private String endTime;
        private String gradeType;
        /**
         * id and leaId are separate strings; the same pair also appears in QingJia and in
         * StuleavedtBean.
         */
        private String id;
        private String leaId;
        private String leaType;
        private String startTime;
        private String stuname;

        public String getCreatime() {
            return creatime;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getGradeType() {
            return gradeType;
        }

        public void setGradeType(String gradeType) {
            this.gradeType = gradeType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLeaId() {
            return leaId;
        }

        public void setLeaId(String leaId) {
            this.leaId = leaId;
        }

        public String getLeaType() {
            return leaType;
        }

        public void setLeaType(String leaType) {
            this.leaType = leaType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }
    }
}
