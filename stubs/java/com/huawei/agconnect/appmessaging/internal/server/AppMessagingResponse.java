// Stand-in for the in-app messaging server reply (outside code, not served), read from and written to JSON.
package com.huawei.agconnect.appmessaging.internal.server;

import com.huawei.agconnect.appmessaging.internal.utils.TimeUtils;
import com.huawei.agconnect.https.annotation.Field;

import java.util.List;
import java.util.Map;

public class AppMessagingResponse {
    public static class Ret {
        @Field("code")
        private int code;

        @Field("msg")
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    public static class ActionInfo {
        @Field("actionType")
        private String actionType;

        @Field("content")
        private String content;

        public String getActionType() {
            return actionType;
        }

        public String getContent() {
            return content;
        }
    }

    public static class ButtonInfo {
        @Field("text")
        private String text;

        @Field("action")
        private ActionInfo action;

        public String getText() {
            return text;
        }

        public ActionInfo getAction() {
            return action;
        }
    }

    public static class Message {
        @Field("id")
        private Long id;
        @Field("testMessage")
        private boolean testMessage;
        @Field("triggerEvents")
        private List<String> triggerEvents;
        @Field("frequencyType")
        private int frequencyType;
        @Field("frequencyValue")
        private int frequencyValue;
        @Field("startTime")
        private long startTime;
        @Field("endTime")
        private long endTime;
        @Field("messageType")
        private String messageType;
        @Field("allowCustomLayout")
        private boolean allowCustomLayout;
        @Field("experiment")
        private Map<String, String> experiment;
        @Field("title")
        private String title;
        @Field("body")
        private String body;
        @Field("imageUrl")
        private String imageUrl;
        @Field("action")
        private ActionInfo action;
        @Field("majorButton")
        private ButtonInfo majorButton;
        @Field("minorButton")
        private ButtonInfo minorButton;

        public Long getId() {
            return id;
        }

        public boolean isTestMessage() {
            return testMessage;
        }

        public List<String> getTriggerEvents() {
            return triggerEvents;
        }

        public int getFrequencyType() {
            return frequencyType;
        }

        public int getFrequencyValue() {
            return frequencyValue;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getMessageType() {
            return messageType;
        }

        public boolean isAllowCustomLayout() {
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

        public ActionInfo getAction() {
            return action;
        }

        public ButtonInfo getMajorButton() {
            return majorButton;
        }

        public ButtonInfo getMinorButton() {
            return minorButton;
        }
    }

    @Field("ret")
    private Ret ret;
    @Field("tag")
    private String tag;
    @Field("testFlag")
    private int testFlag;
    @Field("messages")
    private List<Message> messages;
    @Field("deletedIds")
    private List<Long> deletedIds;
    /** When the cached reply stops being fresh, in epoch milliseconds. */
    @Field("expireTime")
    private long expireTime;

    public Ret getRet() {
        return ret;
    }

    public String getTag() {
        return tag;
    }

    public int getTestFlag() {
        return testFlag;
    }

    public boolean isTestDevice() {
        return testFlag == 1;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public List<Long> getDeletedIds() {
        return deletedIds;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isExpire() {
        return TimeUtils.getCurrentTime() > expireTime;
    }
}
