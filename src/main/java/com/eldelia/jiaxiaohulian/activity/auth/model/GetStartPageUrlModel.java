/*
 * Parsed answer with a result code and a list of DataBean entries, each holding one image address.
 */
package com.eldelia.jiaxiaohulian.activity.auth.model;

import java.util.List;

public class GetStartPageUrlModel {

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
     * One entry of the list. Only its image address is kept.
     */
    public static class DataBean {

        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
