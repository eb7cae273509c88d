/*
 * Data holder: a result-code string and a list of DataBean entries, each with three strings,
 * livepwd, liveroom and liveurl.
 */
package com.eldelia.jiaxiaohulian.activity.classlive.model;

import java.util.List;

public class LiveModel {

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
     * Every field starts null, and the getters return values exactly as set, with no copying or
     * checks.
     */
    public static class DataBean {

        private String livepwd;
        private String liveroom;
        private String liveurl;

        public String getLivepwd() {
            return livepwd;
        }

        public void setLivepwd(String livepwd) {
            this.livepwd = livepwd;
        }

        public String getLiveroom() {
            return liveroom;
        }

        public void setLiveroom(String liveroom) {
            this.liveroom = liveroom;
        }

        public String getLiveurl() {
            return liveurl;
        }

        public void setLiveurl(String liveurl) {
            this.liveurl = liveurl;
        }
    }
}
