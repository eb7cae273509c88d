/*
 * Holds a String resultCode and a list of record entries with getters and setters and no logic.
 * Each entry carries id, realName, hcontent, hpicaddress, hptime, remark and scoreEval. All of
 * them are Strings, the time and the score included, so sorting by time or adding up scores needs
 * parsing by the caller. The list is null until set, and unset fields read as null.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import java.util.List;

public class RongYuOrWeiListModel {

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

    /**
     * One record.
     */
    public static class DataBean {

        private String hcontent;
        private String hpicaddress;
        /**
         * Time kept as text; comparing two entries as text orders them by time only when both use
         * the same fixed-width format.
         */
        private String hptime;
        private String id;
        private String realName;
        private String remark;
        /**
         * Score kept as text, so arithmetic needs parsing first.
         */
        private String scoreEval;

        public String getHcontent() {
            return hcontent;
        }

        public void setHcontent(String hcontent) {
            this.hcontent = hcontent;
        }

        public String getHpicaddress() {
            return hpicaddress;
        }

        public void setHpicaddress(String hpicaddress) {
            this.hpicaddress = hpicaddress;
        }

        public String getHptime() {
            return hptime;
        }

        public void setHptime(String hptime) {
            this.hptime = hptime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getScoreEval() {
            return scoreEval;
        }

        public void setScoreEval(String scoreEval) {
            this.scoreEval = scoreEval;
        }
    }
}
