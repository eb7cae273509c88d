/*
 * Holds three strings for an order: amount, orderState and a separate state.
 */
package com.eldelia.jiaxiaohulian.activity.nonghang.model;

public class OrderStateMoel {

    /**
     * amount is a String, so callers must parse it before doing any arithmetic.
     */
    private String amount;
    private String orderState;
    private String state;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
