/*
 * Holds a resultCode and a list of entries with an id, a message and an int actionResult;
 * HuiFuAdapter renders one row per entry.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

import java.util.List;

public class HuiFuModel {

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

        /**
         * A primitive int, so an unset value reads as 0; HuiFuAdapter shows 已回复 only when it
         * equals 1.
         */
        private int actionResult;
        /**
         * The id is a String; the adapter ignores it and keys its rows by position instead.
         */
        private String id;
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getActionResult() {
            return actionResult;
        }

        public void setActionResult(int actionResult) {
            this.actionResult = actionResult;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
