/*
 * Holds only a data string, null until set, with no resultCode, unlike the other response holders
 * here.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class CheckXiaoYouQuanModel {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
