/*
 * Holds an orderNo string and a state string, both stored and returned unchanged.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.model;

public class PayMoel {

    private String orderNo;
    private String state;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
