/*
 * Nests three levels: a result code and one data object, which holds a time string sj and a list
 * of entries each with isbuqian and sign_time strings.
 */
package com.eldelia.jiaxiaohulian.activity.minesign.model;

import java.util.List;

public class GetSign {

    /**
     * A single object rather than a list, and null until setData is called.
     */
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

    public static class DataBean {

        /**
         * The list object passed to setQdrqlist is kept as is; null and empty are distinct states
         * that callers must both handle.
         */
        private List<QdrqlistBean> qdrqlist;
        private String sj;

        public List<QdrqlistBean> getQdrqlist() {
            return qdrqlist;
        }

        public void setQdrqlist(List<QdrqlistBean> qdrqlist) {
            this.qdrqlist = qdrqlist;
        }

        public String getSj() {
            return sj;
        }

        public void setSj(String sj) {
            this.sj = sj;
        }

        public static class QdrqlistBean {

            /**
             * A String, not a boolean, so any flag test compares text.
             */
            private String isbuqian;
            private String sign_time;

            public String getIsbuqian() {
                return isbuqian;
            }

            public void setIsbuqian(String isbuqian) {
                this.isbuqian = isbuqian;
            }

            public String getSign_time() {
                return sign_time;
            }

            public void setSign_time(String sign_time) {
                this.sign_time = sign_time;
            }
        }
    }
}
