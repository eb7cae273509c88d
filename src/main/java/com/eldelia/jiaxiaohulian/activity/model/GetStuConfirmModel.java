/*
 * Pairs a state string with a list of entries that each carry one ifack string.
 */
package com.eldelia.jiaxiaohulian.activity.model;

import java.util.List;

public class GetStuConfirmModel {

    private List<DataBean> data;
    private String state;

    public List<DataBean> getData() {
        // Null until setData runs, so a missing list and an empty list are different cases for
        // callers.
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {

        private String ifack;

        public String getIfack() {
            return ifack;
        }

        public void setIfack(String ifack) {
            this.ifack = ifack;
        }
    }
}
