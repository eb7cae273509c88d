/*
 * Holds four string values of one record, each read and written only through its matching getter
 * and setter; there is no constructor with arguments, no check and no default, so any value never
 * set stays null.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.model;

public class XGJiLu {
    private String ri;
    private String type;
    private String di;
    private String shi;

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDi() {
        return di;
    }

    public void setDi(String di) {
        this.di = di;
    }

    public String getShi() {
        return shi;
    }

    public void setShi(String shi) {
        this.shi = shi;
    }
}
