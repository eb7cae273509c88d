/*
 * Has the same response shape as StuList: a result code plus a list of student DataBean records,
 * all text, reached only through getters and setters. Compared with StuList.DataBean, this record
 * has no imagestate and adds xkremark and StuSex. Nothing is validated or computed, and unset
 * fields read as null.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class StuListXin {

    /**
     * Stored as text; nothing here parses it.
     */
    private String resultCode;
    /**
     * Null until setData runs. A missing list and an empty list are therefore different states
     * here.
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
     * A static nested type, so instances need no enclosing StuListXin.
     */
    public static class DataBean {

        private String Type;
        private String SchoolCode;
        private String StuId;
        private String StuName;
        private String ClassId;
        private String OnlyCode;
        private String SchoolId;
        private String GradeId;
        private String ImageUrl;
        private String gradeType;
        private String id;
        private String LeaId;
        private String state;
        /**
         * Present only in this record type, not in StuList.DataBean.
         */
        private String xkremark;
        /**
         * Also absent from StuList.DataBean. It is kept as raw text, and no set of allowed values
         * is enforced.
         */
        private String StuSex;
        /**
         * Also carried by StuList.DataBean, so both record types hold this field.
         */
        private String sushe;

        public String getSchoolCode() {
            return SchoolCode;
        }

        public void setSchoolCode(String SchoolCode) {
            this.SchoolCode = SchoolCode;
        }

        /**
         * StuId, id and LeaId are independent fields; setting one leaves the others unchanged.
         */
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

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String ClassId) {
            this.ClassId = ClassId;
        }

        public String getOnlyCode() {
            return OnlyCode;
        }

        public void setOnlyCode(String OnlyCode) {
            this.OnlyCode = OnlyCode;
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

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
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
            return LeaId;
        }

        public void setLeaId(String LeaId) {
            this.LeaId = LeaId;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getXkremark() {
            return xkremark;
        }

        public void setXkremark(String xkremark) {
            this.xkremark = xkremark;
        }

        public String getStuSex() {
            return StuSex;
        }

        public void setStuSex(String StuSex) {
            this.StuSex = StuSex;
        }

        public String getSushe() {
            return sushe;
        }

        public void setSushe(String sushe) {
            this.sushe = sushe;
        }

        public String getType() {
            return Type;
        }

        /**
         * The parameter is lower-case type while the field is Type, so the plain assignment
         * reaches the field without this.
         */
        public void setType(String type) {
            Type = type;
        }
    }
}
