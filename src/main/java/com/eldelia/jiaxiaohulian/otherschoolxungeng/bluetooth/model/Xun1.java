/*
 * Plain data holder for the mac, time and xiaoqu strings, each written and read through a getter
 * and setter pair that stores the value unchanged, with no validation or default.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model;

public class Xun1 {

    private int id;
    private String mac;
    private String time;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getXiaoqu() {
        return xiaoqu;
    }

    public void setXiaoqu(String xiaoqu) {
        this.xiaoqu = xiaoqu;
    }

    private String xiaoqu;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
