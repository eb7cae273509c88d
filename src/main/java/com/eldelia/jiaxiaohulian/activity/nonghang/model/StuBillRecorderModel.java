/*
 * Holds a state string and a list of payment entries, each with amount, item, payAt, payLs and its
 * own state string.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.model;

import java.util.List;

public class StuBillRecorderModel {

    /**
     * Null until setData runs; check it before iterating.
     */
    private List<DataBean> data;
    private String state;

    public List<DataBean> getData() {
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

        private String amount;
        private String item;
        /**
         * payAt is text, so ordering entries by it is a string comparison unless it is parsed
         * first.
         */
        private String payAt;
        private String payLs;
        /**
         * Each entry's state is separate from the outer state, so the two can disagree.
         */
        private String state;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getPayAt() {
            return payAt;
        }

        public void setPayAt(String payAt) {
            this.payAt = payAt;
        }

        public String getPayLs() {
            return payLs;
        }

        public void setPayLs(String payLs) {
            this.payLs = payLs;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
