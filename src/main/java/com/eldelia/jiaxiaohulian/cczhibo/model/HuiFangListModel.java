/*
 * Same outer shape as GetRooms, with a message, a state and a room list. Each room here also
 * carries a record-visibility string, a play password and a teacher name, and every value is a
 * string behind plain accessors.
 */
package com.eldelia.jiaxiaohulian.cczhibo.model;

import java.util.List;

public class HuiFangListModel {

    private String msg;
    /**
     * Its elements are this file's nested RoomListBean, not GetRooms.RoomListBean; the two classes
     * share no parent.
     */
    private List<RoomListBean> roomList;
    private String state;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Declared static, so an instance stands alone without an outer HuiFangListModel.
     */
    public static class RoomListBean {

        /**
         * Every field stays null if never set; there are no defaults.
         */
        private String desc;
        private String id;
        /**
         * A string rather than a boolean, so its value is compared as text.
         */
        private String isRecordVisible;
        private String name;
        private String playPassword;
        private String teacherName;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsRecordVisible() {
            return isRecordVisible;
        }

        public void setIsRecordVisible(String isRecordVisible) {
            this.isRecordVisible = isRecordVisible;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPlayPassword() {
            return playPassword;
        }

        public void setPlayPassword(String playPassword) {
            this.playPassword = playPassword;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }
    }
}
