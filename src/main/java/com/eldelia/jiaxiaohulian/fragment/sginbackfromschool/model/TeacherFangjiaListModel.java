/*
 * Holds one response: a result code and a list of per-student records. TeacherFangXueMyGridAdapter
 * reads the records to fill its grid cells. Only getters and setters are present, with no checks,
 * so any field may be null.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

import java.util.List;

public class TeacherFangjiaListModel {

    private String resultCode;
    /**
     * getData returns this same list instance, and the grid adapter is built over a list of these
     * records.
     */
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

    /**
     * One student's sign-in record. The fields are plain strings, including dates and states.
     */
    public static class DataBean {

        private String StuId;
        private String StuName;
        private String SchoolId;
        private String GradeId;
        private String ClassId;
        /**
         * The grid adapter compares this with "走读" by calling equals on it, so it must be non-null
         * for any record that is displayed.
         */
        private String type;
        private String qiandaodate;
        /**
         * The grid adapter maps "1", "2" and "3" to three cell backgrounds. AddErrorActivity
         * submits "3" when it records an exception.
         */
        private String qiandaostate;
        /**
         * The grid adapter picks a badge from this text. Null shows none, and the "其他(…)" form is
         * the one AddErrorActivity builds from free-text details.
         */
        private String remark;
        private String leavestarttime;
        private String leaveendtime;
        private String parentuserid;
        private String parentname;

        public String getStuId() {
            return StuId;
        }

        public void setStuId(String StuId) {
            this.StuId = StuId;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String StuName) {
            this.StuName = StuName;
        }

        public String getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(String SchoolId) {
            this.SchoolId = SchoolId;
        }

        public String getGradeId() {
            return GradeId;
        }

        public void setGradeId(String GradeId) {
            this.GradeId = GradeId;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String ClassId) {
            this.ClassId = ClassId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getQiandaodate() {
            return qiandaodate;
        }

        public void setQiandaodate(String qiandaodate) {
            this.qiandaodate = qiandaodate;
        }

        public String getQiandaostate() {
            return qiandaostate;
        }

        public void setQiandaostate(String qiandaostate) {
            this.qiandaostate = qiandaostate;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getLeavestarttime() {
            return leavestarttime;
        }

        public void setLeavestarttime(String leavestarttime) {
            this.leavestarttime = leavestarttime;
        }

        public String getLeaveendtime() {
            return leaveendtime;
        }

        public void setLeaveendtime(String leaveendtime) {
            this.leaveendtime = leaveendtime;
        }

        public String getParentuserid() {
            return parentuserid;
        }

        public void setParentuserid(String parentuserid) {
            this.parentuserid = parentuserid;
        }

        public String getParentname() {
            return parentname;
        }

        public void setParentname(String parentname) {
            this.parentname = parentname;
        }
    }
}
