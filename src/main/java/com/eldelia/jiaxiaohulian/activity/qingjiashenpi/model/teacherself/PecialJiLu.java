/*
 * Wraps a list of records, each holding seven string fields with plain getters and setters and no
 * parsing or checks.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import java.util.List;

public class PecialJiLu {

    /**
     * Unlike the other holders in this package there is no result code; only the list is stored,
     * by reference, and it is null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String creatime;
        private String endday;
        private String gradeType;
        /**
         * id and leaId are two separate string fields; nothing here links or compares them.
         */
        private String id;
        private String leaId;
        /**
         * startday and endday are unchecked strings; their order and format are left to whoever
         * fills them.
         */
        private String startday;
        private String stuname;

        public String getCreatime() {
            return creatime;
        }

        public void setCreatime(String creatime) {
            this.creatime = creatime;
        }

        public String getEndday() {
            return endday;
        }

        public void setEndday(String endday) {
            this.endday = endday;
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
    }
}
