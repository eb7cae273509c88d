/*
 * Holds one string, data, stored and returned unchanged.
 */
package com.eldelia.jiaxiaohulian.payment;

public class ZhiFuBao {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
