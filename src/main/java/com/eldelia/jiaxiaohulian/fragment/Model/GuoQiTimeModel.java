/*
 * Holds a reply whose data part carries two times, overTime and serverTime.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class GuoQiTimeModel {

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
         * Both times stay strings as set and nothing here parses them, so comparing them or
         * working out a span means parsing each first, in the same format.
         */
        private String overTime;
        private String serverTime;

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }
    }
}
