/*
 * Holds a message, a state and one nested RoomBean with a room's id, name, description, class ids,
 * two passwords and template settings. Every value is a plain field behind a getter and setter,
 * with no checks and no defaults beyond Java's.
 */
package com.eldelia.jiaxiaohulian.cczhibo.model;

public class GetRoomDetail {

    private String msg;
    /**
     * Null until set, so callers must check it before reading any room field.
     */
    private RoomBean room;
    private String state;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A static nested class, so it can be created without a GetRoomDetail instance.
     */
    public static class RoomBean {

        /**
         * One string; nothing here splits or checks it.
         */
        private String classIds;
        private String desc;
        private String id;
        /**
         * A string, not a boolean, so callers compare its text instead of testing a flag.
         */
        private String isRecordVisible;
        private String name;
        private String playPassword;
        private String publisherPassword;
        private String templateName;
        /**
         * The only field that is not a string; as an int it reads 0, not null, when never set.
         */
        private int templateType;

        public String getClassIds() {
            return classIds;
        }

        public void setClassIds(String classIds) {
            this.classIds = classIds;
        }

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

        public String getPublisherPassword() {
            return publisherPassword;
        }

        public void setPublisherPassword(String publisherPassword) {
            this.publisherPassword = publisherPassword;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public int getTemplateType() {
            return templateType;
        }

        public void setTemplateType(int templateType) {
            this.templateType = templateType;
        }
    }
}
