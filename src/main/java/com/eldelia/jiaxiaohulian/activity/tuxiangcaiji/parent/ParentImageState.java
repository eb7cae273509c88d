/*
 * Holds a response of a string resultCode and one DataBean object, not a list, carrying an image
 * URL and an imagestate. It has plain getters and setters and no logic.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent;

public class ParentImageState {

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

    /**
     * Both values are strings, so imagestate has to be compared as text.
     */
    public static class DataBean {

        private String imageUrl;
        private String imagestate;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagestate() {
            return imagestate;
        }

        public void setImagestate(String imagestate) {
            this.imagestate = imagestate;
        }
    }
}
