/*
 * Holds one server reply: a result code string and a list of entries, each with an int count and
 * seven strings (dbid, dkimg, logtime, louhao, serialnum, wdimg, weizhi). Every setter stores its
 * value as given, and no field is checked or derived, so the meaning of each value comes from
 * whatever fills it.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model;

import java.util.List;

public class SheBei1 {

    private List<DataBean> data;
    private String resultCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        /**
         * The only numeric field and a primitive int, so an entry whose count is never set reads 0
         * rather than null.
         */
        private int cnt;
        private String dbid;
        private String dkimg;
        /**
         * The time is a plain string that is never parsed, so any format the source sends passes
         * through unchanged.
         */
        private String logtime;
        private String louhao;
        private String serialnum;
        private String wdimg;
        private String weizhi;

        public int getCnt() {
            return cnt;
        }

        public void setCnt(int cnt) {
            this.cnt = cnt;
        }

        public String getDbid() {
            return dbid;
        }

        public void setDbid(String dbid) {
            this.dbid = dbid;
        }

        public String getDkimg() {
            return dkimg;
        }

        public void setDkimg(String dkimg) {
            this.dkimg = dkimg;
        }

        public String getLogtime() {
            return logtime;
        }

        public void setLogtime(String logtime) {
            this.logtime = logtime;
        }

        public String getLouhao() {
            return louhao;
        }

        public void setLouhao(String louhao) {
            this.louhao = louhao;
        }

        public String getSerialnum() {
            return serialnum;
        }

        public void setSerialnum(String serialnum) {
            this.serialnum = serialnum;
        }

        public String getWdimg() {
            return wdimg;
        }

        public void setWdimg(String wdimg) {
            this.wdimg = wdimg;
        }

        public String getWeizhi() {
            return weizhi;
        }

        public void setWeizhi(String weizhi) {
            this.weizhi = weizhi;
        }
    }
}
