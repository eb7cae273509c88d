/*
 * Holds a reply whose data part carries a needRemind flag with two strings, remindContent and
 * buttonText.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class LinQiRemindModel {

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

        private String buttonText;
        /**
         * A primitive boolean: if it is never set, isNeedRemind returns false, so an absent value
         * and an explicit false cannot be told apart here.
         */
        private boolean needRemind;
        /**
         * remindContent and buttonText are plain strings, null until set, and nothing checks them
         * against needRemind.
         */
        private String remindContent;

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public boolean isNeedRemind() {
            return needRemind;
        }

        public void setNeedRemind(boolean needRemind) {
            this.needRemind = needRemind;
        }

        public String getRemindContent() {
            return remindContent;
        }

        public void setRemindContent(String remindContent) {
            this.remindContent = remindContent;
        }
    }
}
