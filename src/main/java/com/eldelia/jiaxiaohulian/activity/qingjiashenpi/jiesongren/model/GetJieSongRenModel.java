/*
 * Holds a response made of a result code and a list of entries, each entry a set of string fields
 * reached through plain getters and setters with no checks or conversion.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.jiesongren.model;

import java.util.List;

public class GetJieSongRenModel {

    /**
     * Kept as a string; nothing here parses it as a number.
     */
    private String resultCode;
    /**
     * Null until setData is called, so code that iterates it has to allow for that.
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
     * An entry of the list; GetJieSongAdapter reads jsrxingming, jsrIdcard, jsrshouji and
     * jsrguanxi from it for display.
     */
    public static class DataBean {

        private String jsrid;
        private String stuid;
        private String onlycode;
        private String jsrxingming;
        private String jsrshouji;
        private String jsrIdcard;
        private String jsrguanxi;

        public String getJsrid() {
            return jsrid;
        }

        public void setJsrid(String jsrid) {
            this.jsrid = jsrid;
        }

        public String getStuid() {
            return stuid;
        }

        public void setStuid(String stuid) {
            this.stuid = stuid;
        }

        public String getOnlycode() {
            return onlycode;
        }

        public void setOnlycode(String onlycode) {
            this.onlycode = onlycode;
        }

        public String getJsrxingming() {
            return jsrxingming;
        }

        public void setJsrxingming(String jsrxingming) {
            this.jsrxingming = jsrxingming;
        }

        public String getJsrshouji() {
            return jsrshouji;
        }

        public void setJsrshouji(String jsrshouji) {
            this.jsrshouji = jsrshouji;
        }

        public String getJsrIdcard() {
            return jsrIdcard;
        }

        public void setJsrIdcard(String jsrIdcard) {
            this.jsrIdcard = jsrIdcard;
        }

        public String getJsrguanxi() {
            return jsrguanxi;
        }

        public void setJsrguanxi(String jsrguanxi) {
            this.jsrguanxi = jsrguanxi;
        }
    }
}
