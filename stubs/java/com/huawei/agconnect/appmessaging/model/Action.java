// Stand-in for the in-app messaging API (outside code, not served): a click's action and its content (a link to open or a text to share).
package com.huawei.agconnect.appmessaging.model;

public class Action {
    private final ActionType actionType;

    private final String content;

    public Action(ActionType actionType) {
        this(actionType, null);
    }

    public Action(ActionType actionType, String content) {
        this.actionType = actionType;
        this.content = content;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public String getContent() {
        return content;
    }
}
