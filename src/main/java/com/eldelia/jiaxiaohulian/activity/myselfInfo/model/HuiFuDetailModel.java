/*
 * Holds a resultCode and a list of entries, each with an actionMessage, a message, a tel string
 * and an int type.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

import java.util.List;

public class HuiFuDetailModel {

    /**
     * Null until setData runs, so check it before iterating.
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

    public static class DataBean {

        private String actionMessage;
        private String message;
        /**
         * tel is kept as a String, so leading zeros and symbols survive unchanged.
         */
        private String tel;
        /**
         * type is a primitive int, so an entry whose value was never set reads as 0 rather than
         * null.
         */
        private int type;

        public String getActionMessage() {
            return actionMessage;
        }

        public void setActionMessage(String actionMessage) {
            this.actionMessage = actionMessage;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
