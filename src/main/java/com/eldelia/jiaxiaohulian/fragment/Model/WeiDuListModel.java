/*
 * Holds a reply with a resultCode, a msg and a list of DataBean entries, each having only a title
 * string.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

import java.util.List;

public class WeiDuListModel {

    /**
     * The list is returned as stored, so it is null when unset, and any change made through the
     * returned list changes this model.
     */
    private List<DataBean> data;
    private String msg;
    private String resultCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
