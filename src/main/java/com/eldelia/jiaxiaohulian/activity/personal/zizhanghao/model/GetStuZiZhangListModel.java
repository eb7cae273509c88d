/*
 * Holds the server response for a list of sub-accounts: a resultCode string plus a list of
 * DataBean records, each record being one sub-account. It only stores values through getters and
 * setters and does no conversion or validation. ZiZhangHaoListAdapter reads the zusername, guanxi,
 * endtime and zstate fields of these DataBean records to build each row.
 */
package com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model;

import java.util.List;

public class GetStuZiZhangListModel {

    private String resultCode;
    /**
     * Stays null until setData is called. The adapter calls size() on whatever list it is handed,
     * so a list taken from here needs to be non-null first.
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
     * Has the same fields as GetSubUserInfoModel.DataBean but is a separate type; the adapter
     * accepts only this one.
     */
    public static class DataBean {

        private String zuserid;
        private String userid;
        /**
         * Fields typed Object keep whatever value the setter receives, with no cast or parsing.
         * Readers must call toString or check the runtime type themselves.
         */
        private Object ztoken;
        private String starttime;
        /**
         * The adapter treats null as "no expiry" and otherwise prints toString with each 'T'
         * replaced by a space.
         */
        private Object endtime;
        private String zusername;
        private String zpassword;
        private String zrealname;
        private String guanxi;
        private Object xgid;
        private Object aoi;
        private Object phoneModel;
        private Object systemVersion;
        private Object uiVersion;
        private String createtime;
        /**
         * The adapter distinguishes three cases: "1", any other non-null string, and null.
         */
        private String zstate;
        private String bindMobile;
        /**
         * The capitalised fields VeriCode and CodeTime differ in case from their setter
         * parameters, so the setters assign them without this.
         */
        private Object VeriCode;
        private Object CodeTime;

        public String getZuserid() {
            return zuserid;
        }

        public void setZuserid(String zuserid) {
            this.zuserid = zuserid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public Object getZtoken() {
            return ztoken;
        }

        public void setZtoken(Object ztoken) {
            this.ztoken = ztoken;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public Object getEndtime() {
            return endtime;
        }

        public void setEndtime(Object endtime) {
            this.endtime = endtime;
        }

        public String getZusername() {
            return zusername;
        }

        public void setZusername(String zusername) {
            this.zusername = zusername;
        }

        public String getZpassword() {
            return zpassword;
        }

        public void setZpassword(String zpassword) {
            this.zpassword = zpassword;
        }

        public String getZrealname() {
            return zrealname;
        }

        public void setZrealname(String zrealname) {
            this.zrealname = zrealname;
        }

        public String getGuanxi() {
            return guanxi;
        }

        public void setGuanxi(String guanxi) {
            this.guanxi = guanxi;
        }

        public Object getXgid() {
            return xgid;
        }

        public void setXgid(Object xgid) {
            this.xgid = xgid;
        }

        public Object getAoi() {
            return aoi;
        }

        public void setAoi(Object aoi) {
            this.aoi = aoi;
        }

        public Object getPhoneModel() {
            return phoneModel;
        }

        public void setPhoneModel(Object phoneModel) {
            this.phoneModel = phoneModel;
        }

        public Object getSystemVersion() {
            return systemVersion;
        }

        public void setSystemVersion(Object systemVersion) {
            this.systemVersion = systemVersion;
        }

        public Object getUiVersion() {
            return uiVersion;
        }

        public void setUiVersion(Object uiVersion) {
            this.uiVersion = uiVersion;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getZstate() {
            return zstate;
        }

        public void setZstate(String zstate) {
            this.zstate = zstate;
        }

        public String getBindMobile() {
            return bindMobile;
        }

        public void setBindMobile(String bindMobile) {
            this.bindMobile = bindMobile;
        }

        public Object getVeriCode() {
            return VeriCode;
        }

        /**
         * Assigns the capitalised field; the lowercase parameter is a different name, so no
         * shadowing occurs.
         */
        public void setVeriCode(Object veriCode) {
            VeriCode = veriCode;
        }

        public Object getCodeTime() {
            return CodeTime;
        }

        public void setCodeTime(Object codeTime) {
            CodeTime = codeTime;
        }
    }
}
