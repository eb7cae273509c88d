/*
 * Holds a reply with a resultCode and a list of DataBean entries, each carrying only a username
 * string.
 */
package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

import java.util.List;

public class LianXiParentModel {

    /**
     * Null when unset; callers iterating it must check for that, since no empty list is created
     * here.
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

        private String username;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
