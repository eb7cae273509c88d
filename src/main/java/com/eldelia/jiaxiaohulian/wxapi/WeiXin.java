/*
 * Holds a reply whose data object carries six string fields, appId, mch_id, nonce_str, prepay_id,
 * sign and timeStamp, read and written through plain accessors.
 */
package com.eldelia.jiaxiaohulian.wxapi;

public class WeiXin {

    /**
     * Left null when the reply has no data object, so getData() must be checked before its fields
     * are read.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Field names keep their underscores and exact case because a name-matching parser such as
     * Gson pairs JSON keys with fields by name; renaming one leaves it null.
     */
    public static class DataBean {

        private String appId;
        private String mch_id;
        private String nonce_str;
        private String prepay_id;
        private String sign;
        private String timeStamp;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    }
}
