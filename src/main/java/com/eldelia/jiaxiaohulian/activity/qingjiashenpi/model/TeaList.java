/*
 * Pairs a resultCode with a list of DataDTO entries, each a flat record of seven string fields
 * with getters and setters. Unlike the other models here, the nested type is named DataDTO rather
 * than DataBean.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class TeaList {

    /**
     * setData keeps the list it is given, so later changes to that list show through getData.
     */
    private List<DataDTO> data;
    private String resultCode;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataDTO {

        private String bpImage;
        /**
         * Spelled with a capital I, unlike gradeid in GradeList.
         */
        private String gradeId;
        /**
         * imageState and state are separate strings; neither is parsed or checked here.
         */
        private String imageState;
        private String state;
        /**
         * Kept as text, separate from userId; the two are not checked against each other.
         */
        private String teaId;
        private String teacherName;
        private String userId;

        public String getBpImage() {
            return bpImage;
        }

        public void setBpImage(String bpImage) {
            this.bpImage = bpImage;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getImageState() {
            return imageState;
        }

        public void setImageState(String imageState) {
            this.imageState = imageState;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTeaId() {
            return teaId;
        }

        public void setTeaId(String teaId) {
            this.teaId = teaId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
