/*
 * Holds a result code and a list of student records, exposed only through getter and setter pairs.
 * Each record is a DataBean of text fields plus one int. StuListAdapter reads the name, image URL
 * and grade type from these records to fill its rows. Nothing is checked or derived: every field
 * keeps whatever was last set, and object fields stay null until set.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class StuList {

    /**
     * Kept as text; nothing here parses or compares it.
     */
    private String resultCode;
    /**
     * Null until setData is called, so callers need a null check before iterating.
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
     * One student entry. It is static, so it can be created without an enclosing StuList instance.
     */
    public static class DataBean {

        private String sushe;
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
         * The only primitive field: it reads as 0 when never set, while every String field reads
         * as null.
         */
        private int imagestate;

        public int getImagestate() {
            return imagestate;
        }

        public void setImagestate(int imagestate) {
            this.imagestate = imagestate;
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
         * The parameter has the same name as the field, so this. is what makes the assignment
         * reach the field.
         */
        public void setType(String Type) {
            this.Type = Type;
        }

        public String getSchoolCode() {
            return SchoolCode;
        }

        public void setSchoolCode(String SchoolCode) {
            this.SchoolCode = SchoolCode;
        }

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

        /**
         * StuListAdapter shows this value unchanged as the row's status text.
         */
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

        /**
         * Kept separate from id and StuId; none of the three is derived from another here.
         */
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
    }
}
