/*
 * Holds a response with an int return_code, a return_msg text, a list of DataDTO entries and one
 * WeChatDTO object. Unlike QinQingHao, the code here is a number, and the field names keep their
 * underscores. There are only getters and setters, no logic.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

import java.util.List;

public class QinQingHaoAllBind {

    private List<DataDTO> data;
    private int return_code;
    private String return_msg;
    private WeChatDTO weChat;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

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

    public WeChatDTO getWeChat() {
        return weChat;
    }

    public void setWeChat(WeChatDTO weChat) {
        this.weChat = weChat;
    }

    /**
     * Entry of the data list holding a single telephone string.
     */
    public static class DataDTO {

        private String telephone;

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * A single object, not a list, beside the data list: a chat back URL, a chat gh id and a dep
     * uuid, all strings.
     */
    public static class WeChatDTO {

        private String chatBackUrl;
        private String chatGhId;
        private String depUuid;

        public String getChatBackUrl() {
            return chatBackUrl;
        }

        public void setChatBackUrl(String chatBackUrl) {
            this.chatBackUrl = chatBackUrl;
        }

        public String getChatGhId() {
            return chatGhId;
        }

        public void setChatGhId(String chatGhId) {
            this.chatGhId = chatGhId;
        }

        public String getDepUuid() {
            return depUuid;
        }

        public void setDepUuid(String depUuid) {
            this.depUuid = depUuid;
        }
    }
}
