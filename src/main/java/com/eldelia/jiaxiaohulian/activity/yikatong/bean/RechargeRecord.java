/*
 * Holds a String state and data.content, a list of entries, each with payTime, totalAmount and an
 * int type. data and the list are null until set, so reading entries takes two null checks.
 * Amounts and times are Strings, so totals or sorting need parsing. type reads 0 when unset.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong.bean;

import java.util.List;

public class RechargeRecord {

    private Data data;
    private String state;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Wraps only the content list.
     */
    public static class Data {

        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }

        public void setContent(List<Content> content) {
            this.content = content;
        }

        public static class Content {

            private String payTime;
            /**
             * Text, not a number, so sums need parsing first.
             */
            private String totalAmount;
            /**
             * An int that defaults to 0 when unset.
             */
            private int type;

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
