/*
 * Carries the eight text values an order is built and signed from: partner, seller, code, subject,
 * detail, amount, notify URL and private key. Each is a plain field whose getter and setter store
 * and return the value unchanged; nothing here validates, formats or signs.
 */
package com.eldelia.jiaxiaohulian.payment;

/**
 * 由客户端拼接并签名的支付宝订单信息（AlipayTask 的第二种用法）
 */
public class AlipayInfo {
    private String partner;
    private String seller;
    /**
     * Set and read as is; nothing here makes it unique.
     */
    private String code;
    private String subject;
    private String detail;
    /**
     * Text rather than a number, so the amount reaches the order exactly as written, with no
     * rounding.
     */
    private String amount;
    private String notifyUrl;
    private String privateKey;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
}
