// Stand-in for the in-app messaging API (outside code, not served): a message ready to show.
package com.huawei.agconnect.appmessaging.model;

import java.util.Map;

public class AppMessage {
    /** A button of a card message: its text and, unless it only closes the message, its action. */
    public static class Button {
        private final String text;

        private final Action action;

        public Button(String text, Action action) {
            this.text = text;
            this.action = action;
        }

        public String getText() {
            return text;
        }

        public Action getAction() {
            return action;
        }
    }

    private final Long id;
    private final MessageType messageType;
    private final boolean testMessage;
    private final boolean allowCustomLayout;
    private final Map<String, String> experiment;
    private final String title;
    private final String body;
    private final String imageUrl;
    private final Action action;
    private final Button majorButton;
    private final Button minorButton;

    public AppMessage(Long id, MessageType messageType, boolean testMessage, boolean allowCustomLayout,
            Map<String, String> experiment, String title, String body, String imageUrl, Action action,
            Button majorButton, Button minorButton) {
        this.id = id;
        this.messageType = messageType;
        this.testMessage = testMessage;
        this.allowCustomLayout = allowCustomLayout;
        this.experiment = experiment;
        this.title = title;
        this.body = body;
        this.imageUrl = imageUrl;
        this.action = action;
        this.majorButton = majorButton;
        this.minorButton = minorButton;
    }

    public Long getId() {
        return id;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public boolean isTestMessage() {
        return testMessage;
    }

    public boolean allowCustomLayout() {
        return allowCustomLayout;
    }

    public Map<String, String> getExperiment() {
        return experiment;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The action of a click on a banner or a picture. */
    public Action getAction() {
        return action;
    }

    public Button getMajorButton() {
        return majorButton;
    }

    public Button getMinorButton() {
        return minorButton;
    }
}
