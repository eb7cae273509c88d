/*
 * Holds a response made of a string resultCode and a list of DataDTO entries; it has plain getters
 * and setters and no logic.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

import java.util.List;

public class QinQingHao {

    private List<DataDTO> data;
    private String resultCode;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * One entry of the data list: a binding flag, an open id and a phone number, all kept as
     * strings, so the flag has to be compared by its text rather than as a boolean.
     */
    public static class DataDTO {

        private String bindingFlag;
        private String openId;
        private String tel;

        public String getBindingFlag() {
            return bindingFlag;
        }

        public void setBindingFlag(String bindingFlag) {
            this.bindingFlag = bindingFlag;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
