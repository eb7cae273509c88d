/*
 * Holds a string result code and a list of records, each with six string fields and plain getters
 * and setters.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import java.util.List;

public class TeachezijiJiLuModel {

    /**
     * Kept by reference and null until set; getData returns the very list setData received.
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

        private String createtime;
        private String endtime;
        /**
         * leaid is a string here, so matching it against ids held elsewhere is a string
         * comparison, not a numeric one.
         */
        private String leaid;
        private String realname;
        /**
         * starttime and endtime are independent strings with no order or format check.
         */
        private String starttime;
        private String state;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getLeaid() {
            return leaid;
        }

        public void setLeaid(String leaid) {
            this.leaid = leaid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
