/*
 * Holds a result code and a list of DataBean entries, each made of five string fields, through
 * plain getters and setters with no checks or conversions; every field stays null until its setter
 * is called.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

/**
 * 请假类型model
 */
public class BingJiaTypeModel {

    private String resultCode;
    /**
     * Stored and returned as the same list object, so a caller that edits the list from getData
     * edits this model too; it may be null.
     */
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be built without a BingJiaTypeModel instance; every
     * field is kept as a raw string with no parsing.
     */
    public static class DataBean {

        private String sunid;
        private String leatypeid;
        private String typename;
        private String paixu;
        private String schoolid;

        public String getSunid() {
            return sunid;
        }

        public void setSunid(String sunid) {
            this.sunid = sunid;
        }

        public String getLeatypeid() {
            return leatypeid;
        }

        public void setLeatypeid(String leatypeid) {
            this.leatypeid = leatypeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getPaixu() {
            return paixu;
        }

        public void setPaixu(String paixu) {
            this.paixu = paixu;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }
    }
}
