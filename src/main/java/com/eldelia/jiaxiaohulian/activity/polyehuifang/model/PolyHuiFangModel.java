/*
 * Pairs a resultCode with a list of DataBean video entries, each a flat set of six string fields
 * with plain getters and setters.
 */
package com.eldelia.jiaxiaohulian.activity.polyehuifang.model;

import java.util.List;

/**
 * 保利威回放视频列表：封面、标题、时长、开始时间、缴费状态和价格。
 */
public class PolyHuiFangModel {

    /**
     * Null until set; setData keeps the list it is given rather than a copy, so later edits to
     * that list show through getData.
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
        private String firstImage;
        private String title;
        /**
         * duration, like startTime and money, is stored as text, so any sum, sort or date handling
         * needs parsing first.
         */
        private String duration;
        private String startTime;
        /**
         * state and money are separate strings; neither is checked against the other here.
         */
        private String state;
        private String money;

        public String getFirstImage() {
            return firstImage;
        }

        public void setFirstImage(String firstImage) {
            this.firstImage = firstImage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
