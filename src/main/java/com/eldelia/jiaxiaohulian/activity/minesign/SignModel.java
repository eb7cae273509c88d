/*
 * Holds one calendar cell: riqi, the unpadded day number that is shown, and zhuangtai, the status
 * code that MineSignAdapter maps to a drawable.
 */
package com.eldelia.jiaxiaohulian.activity.minesign;

public class SignModel {

    private String zhuangtai;

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    private String riqi;

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }

}
