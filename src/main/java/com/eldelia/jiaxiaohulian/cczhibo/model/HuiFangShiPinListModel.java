/*
 * Holds a state and a list of records; each record carries ids, a title, a description, start and
 * stop times and a status, all as strings. ReplayPlayActivity walks this list, compares each
 * record's id with the replay login's record id and shows the title that matches.
 */
package com.eldelia.jiaxiaohulian.cczhibo.model;

import java.util.List;

public class HuiFangShiPinListModel {

    /**
     * May be null until set, yet ReplayPlayActivity iterates it directly.
     */
    private List<RecordListBean> recordList;
    /**
     * Unlike the room-list models there is no message field, only this state.
     */
    private String state;

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public static class RecordListBean {

        private String title;
        private String desc;
        /**
         * Start and stop times stay as strings; nothing here parses or orders them.
         */
        private String startTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        private String id;
        private String liveId;
        private String recordStatus;
        private String stopTime;

        /**
         * Compared with ReplayLoginInfo's record id to choose the title the replay screen shows.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public void setRecordStatus(String recordStatus) {
            this.recordStatus = recordStatus;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
        }
    }
}
