// Stand-in for the in-app messaging core (outside code, not served): turns a server message into an AppMessage (null stays null).
package com.huawei.agconnect.appmessaging.internal;

import com.huawei.agconnect.appmessaging.AGCAppMessagingException;
import com.huawei.agconnect.appmessaging.internal.server.AppMessagingResponse;
import com.huawei.agconnect.appmessaging.model.Action;
import com.huawei.agconnect.appmessaging.model.ActionType;
import com.huawei.agconnect.appmessaging.model.AppMessage;
import com.huawei.agconnect.appmessaging.model.MessageType;

final class MessageParser {
    private MessageParser() {
    }

    static AppMessage parse(AppMessagingResponse.Message message) throws AGCAppMessagingException {
        if (message == null) {
            return null;
        }
        MessageType type = null;
        for (MessageType candidate : MessageType.values()) {
            if (candidate.name().equalsIgnoreCase(message.getMessageType())) {
                type = candidate;
            }
        }
        if (type == null) {
            throw new AGCAppMessagingException("unknown message type " + message.getMessageType(), 1);
        }
        return new AppMessage(message.getId(), type, message.isTestMessage(), message.isAllowCustomLayout(),
                message.getExperiment(), message.getTitle(), message.getBody(), message.getImageUrl(),
                action(message.getAction()), button(message.getMajorButton()), button(message.getMinorButton()));
    }

    private static Action action(AppMessagingResponse.ActionInfo info) throws AGCAppMessagingException {
        if (info == null || info.getActionType() == null) {
            return null;
        }
        try {
            return new Action(ActionType.valueOf(info.getActionType()), info.getContent());
        } catch (IllegalArgumentException e) {
            throw new AGCAppMessagingException("unknown action type " + info.getActionType(), 1);
        }
    }

    private static AppMessage.Button button(AppMessagingResponse.ButtonInfo info) throws AGCAppMessagingException {
        return info == null ? null : new AppMessage.Button(info.getText(), action(info.getAction()));
    }
}
