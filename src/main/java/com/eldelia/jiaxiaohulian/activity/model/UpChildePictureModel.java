/*
 * Pairs a resultCode string with a nested data object holding one content string.
 */
package com.eldelia.jiaxiaohulian.activity.model;

public class UpChildePictureModel {

    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        // Null until setData runs, so getData() needs a null check before getContent() is read
        // from it.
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

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
