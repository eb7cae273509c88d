package com.eldelia.jiaxiaohulian.activity.bluetooth.model;

import java.util.List;

/**
 * One day (ri) of a patrol log, with the check-ins of that day.
 */
public class CSXGjilu {
    private String ri;
    private List<DataBean> data;

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One check-in: the time (shi), the place (di) and its kind (type).
     */
    public static class DataBean {
        private String shi;
        private String di;
        private String type;

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public String getDi() {
            return di;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
