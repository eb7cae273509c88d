/*
 * Holds a state string, a msg string and a list of bill entries, each with amount, billName,
 * endAt, id, item, name and payLs strings. All values, amounts and end times included, stay text,
 * so any sort or sum must parse them first.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.model;

import java.util.List;

public class StuBillModel {

    /**
     * Null until setData runs; the list passed in is kept, not copied, so later edits to it show
     * here.
     */
    private List<DataBean> data;
    private String msg;
    private String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class DataBean {

        /**
         * A String, so "10" and "10.00" compare unequal as text even though they name the same
         * sum.
         */
        private String amount;
        private String billName;
        private String endAt;
        private String id;
        private String item;
        private String name;
        /**
         * payLs is stored as given; nothing here checks that it is present.
         */
        private String payLs;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBillName() {
            return billName;
        }

        public void setBillName(String billName) {
            this.billName = billName;
        }

        public String getEndAt() {
            return endAt;
        }

        public void setEndAt(String endAt) {
            this.endAt = endAt;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPayLs() {
            return payLs;
        }

        public void setPayLs(String payLs) {
            this.payLs = payLs;
        }
    }
}
