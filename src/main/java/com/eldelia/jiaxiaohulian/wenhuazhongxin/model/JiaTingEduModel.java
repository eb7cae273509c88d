/*
 * Holds a reply with a result code and a list of entries, each of six string fields, in a shape a
 * name-matching parser such as Gson can fill.
 */
package com.eldelia.jiaxiaohulian.wenhuazhongxin.model;

import java.util.List;

public class JiaTingEduModel {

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
     * All six values are strings, so a number such as ccmoney arrives unparsed, and a key missing
     * from the reply leaves its field null.
     */
    public static class DataBean {

        private String ccid;
        private String ccmoney;
        private String firstImage;
        private String state;
        private String title;
        private String videourl;

        public String getCcid() {
            return ccid;
        }

        public void setCcid(String ccid) {
            this.ccid = ccid;
        }

        public String getCcmoney() {
            return ccmoney;
        }

        public void setCcmoney(String ccmoney) {
            this.ccmoney = ccmoney;
        }

        public String getFirstImage() {
            return firstImage;
        }

        public void setFirstImage(String firstImage) {
            this.firstImage = firstImage;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }
    }
}
