/*
 * Holds the six values of one notification row; NotificationService.save reads them through the
 * getters and writes them to the matching columns. Values are stored as given.
 */
package com.eldelia.jiaxiaohulian.receiver;

/**
 * 收到的一条通知，由 NotificationService 存入本地数据库
 */
public class XGNotification {
    /**
     * A boxed Long, so an unset id is null and is written to the database as NULL.
     */
    private Long msg_id;
    private String title;
    private String content;
    private String activity;
    /**
     * A primitive int, so an unset action type reads 0, not null.
     */
    private int notificationActionType;
    private String update_time;

    public Long getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(Long msg_id) {
        this.msg_id = msg_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public void setNotificationActionType(int notificationActionType) {
        this.notificationActionType = notificationActionType;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
