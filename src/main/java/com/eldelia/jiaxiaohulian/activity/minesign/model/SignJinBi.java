/*
 * Wraps a result code and one nested data object whose only field is allScore, held as text.
 */
package com.eldelia.jiaxiaohulian.activity.minesign.model;

public class SignJinBi {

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
         * A String, so arithmetic on the total needs parsing and must cope with null.
         */
        private String allScore;

        public String getAllScore() {
            return allScore;
        }

        public void setAllScore(String allScore) {
            this.allScore = allScore;
        }
    }
}
