/*
 * Read-only holder of four strings; with no setters or constructor arguments, the fields stay null
 * unless something sets them directly on the object, such as reflection.
 */
package com.eldelia.jiaxiaohulian.receiver;

/**
 * 推送的自定义内容（customContent 的 JSON）：
 * pushType 推送类型（如 AliPayRecharge 代扣），userId 用户，orderNum 红包订单号，rechargeLink 充值地址
 */
public class PushMessage {
    private String pushType;
    private String userId;
    private String orderNum;
    private String rechargeLink;

    public String getPushType() {
        return pushType;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getRechargeLink() {
        return rechargeLink;
    }
}
