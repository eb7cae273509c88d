/*
 * Holds a bind-state response as plain fields: an integer result code and message, a binding flag,
 * an openId and a nested WeChatDTO. Every member is a bare getter or setter with no checks, so
 * missing values stay null and a missing code stays 0.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

public class QinQingBindState {

    /**
     * The class gives the code no meaning of its own; the activity treats 1 as success for the
     * similar bind responses it reads.
     */
    private int return_code;
    private String return_msg;
    private String bindingFlag;
    private String openId;
    private WeChatDTO weChat;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public String getBindingFlag() {
        return bindingFlag;
    }

    public void setBindingFlag(String bindingFlag) {
        this.bindingFlag = bindingFlag;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public WeChatDTO getWeChat() {
        return weChat;
    }

    public void setWeChat(WeChatDTO weChat) {
        this.weChat = weChat;
    }

    /**
     * Static nested, so it can be created without an outer instance; it groups the department id,
     * app id, gh id and two URLs.
     */
    public static class WeChatDTO {

        private String depUuid;
        private String chatAppId;
        private String chatGhId;
        private String chatBackUrl;
        private String url;

        public String getDepUuid() {
            return depUuid;
        }

        public void setDepUuid(String depUuid) {
            this.depUuid = depUuid;
        }

        public String getChatAppId() {
            return chatAppId;
        }

        public void setChatAppId(String chatAppId) {
            this.chatAppId = chatAppId;
        }

        public String getChatGhId() {
            return chatGhId;
        }

        public void setChatGhId(String chatGhId) {
            this.chatGhId = chatGhId;
        }

        public String getChatBackUrl() {
            return chatBackUrl;
        }

        public void setChatBackUrl(String chatBackUrl) {
            this.chatBackUrl = chatBackUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
