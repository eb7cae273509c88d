/*
 * Carries a result code and a list of entries, each pairing a jingyanzhi string with a userlevel
 * string.
 */
package com.eldelia.jiaxiaohulian.activity.minesign.model;

import java.util.List;

public class JingYan {

    /**
     * Null until set; the list is kept by reference.
     */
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
         * Both fields are text, so ordering entries or adding values needs parsing first, since
         * "10" sorts before "9" as a String.
         */
        private String jingyanzhi;
        private String userlevel;

        public String getJingyanzhi() {
            return jingyanzhi;
        }

        public void setJingyanzhi(String jingyanzhi) {
            this.jingyanzhi = jingyanzhi;
        }

        public String getUserlevel() {
            return userlevel;
        }

        public void setUserlevel(String userlevel) {
            this.userlevel = userlevel;
        }
    }
}
