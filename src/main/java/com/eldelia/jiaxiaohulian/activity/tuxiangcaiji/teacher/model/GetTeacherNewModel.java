/*
 * Holds a response of a string resultCode and one DataBean with two strings, BPImage and
 * imagestate. It has the same shape as ParentImageState, except that the image field is named
 * BPImage, and only getters and setters.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

public class GetTeacherNewModel {

    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        /**
         * Capitalised field name; its accessors getBPImage and setBPImage keep the same spelling.
         */
        private String BPImage;
        private String imagestate;

        public String getBPImage() {
            return BPImage;
        }

        public void setBPImage(String BPImage) {
            this.BPImage = BPImage;
        }

        public String getImagestate() {
            return imagestate;
        }

        public void setImagestate(String imagestate) {
            this.imagestate = imagestate;
        }
    }
}
