/*
 * Pairs a resultCode with a list of DataBean entries, each carrying only an id and a leaId string.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class QingJia {

    /**
     * Null until set; a list that is never set stays null.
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
         * Kept apart from leaId; the same pair also appears in ParentJiLuModel and StuleavedtBean.
         */
        private String id;
        private String leaId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLeaId() {
            return leaId;
        }

        public void setLeaId(String leaId) {
            this.leaId = leaId;
        }
    }
}
