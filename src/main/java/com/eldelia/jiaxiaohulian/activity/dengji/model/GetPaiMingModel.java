/*
 * Two-level data holder: a result-code string and one DataBean, which holds a pm string and a
 * pmlist list of PmlistBean entries. Each PmlistBean carries three strings: jingyanzhi, paiming
 * and realname.
 */
package com.eldelia.jiaxiaohulian.activity.dengji.model;

import java.util.List;

public class GetPaiMingModel {

    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * A single object rather than a list; getData is null until setData runs.
     */
    public static class DataBean {

        private String pm;
        private List<PmlistBean> pmlist;

        public String getPm() {
            return pm;
        }

        public void setPm(String pm) {
            this.pm = pm;
        }

        public List<PmlistBean> getPmlist() {
            return pmlist;
        }

        public void setPmlist(List<PmlistBean> pmlist) {
            this.pmlist = pmlist;
        }

        /**
         * Nested inside DataBean, so code outside refers to it as
         * GetPaiMingModel.DataBean.PmlistBean.
         */
        public static class PmlistBean {

            private String jingyanzhi;
            private String paiming;
            private String realname;

            public String getJingyanzhi() {
                return jingyanzhi;
            }

            public void setJingyanzhi(String jingyanzhi) {
                this.jingyanzhi = jingyanzhi;
            }

            public String getPaiming() {
                return paiming;
            }

            public void setPaiming(String paiming) {
                this.paiming = paiming;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }
        }
    }
}
