/*
 * Holds a resultCode and a list of entries that each carry only a nickName string.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

import java.util.List;

public class WeiXinBindInfo {

    /**
     * Null until setData runs, so a missing list and an empty list are distinct states a caller
     * must handle.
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

        private String nickName;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
