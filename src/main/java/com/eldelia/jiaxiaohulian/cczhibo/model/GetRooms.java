/*
 * Holds a message, a state and a list of rooms, where each room carries only a name, a description
 * and an id.
 */
package com.eldelia.jiaxiaohulian.cczhibo.model;

import java.util.List;

public class GetRooms {

    private String msg;
    /**
     * Null until set; callers have to handle a missing list apart from an empty one.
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
     * A separate type from HuiFangListModel.RoomListBean, which has the same simple name but more
     * fields, so an import must pick the right one.
     */
    public static class RoomListBean {

        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
