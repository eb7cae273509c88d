/*
 * Mutable holder for three strings, mac, xiaoqu and time, each read and written through a plain
 * getter and setter with no checks and null until set.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth.model;

public class Xun {
    private int id;
    private String mac;
    private String xiaoqu;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
