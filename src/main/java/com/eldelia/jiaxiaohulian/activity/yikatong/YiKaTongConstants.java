/*
 * Holds the payment gateway's pre-order endpoints: one pair for the QR precreate call and one for
 * the WeChat app order, each with a test-environment and a production variant.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong;

/**
 * 一卡通常量配置
 *
 */
public class YiKaTongConstants {
    
    // 银联支付接口URL配置
    public static final String YINLIAN_ALIPAY_URL_DEBUG = "https://test-api-open.chinaums.com/v1/netpay/trade/precreate";
    public static final String YINLIAN_ALIPAY_URL = "https://api-mop.chinaums.com/v1/netpay/trade/precreate";
    
    public static final String YINLIAN_WECHAT_URL_DEBUG = "https://test-api-open.chinaums.com/v1/netpay/wx/app-pre-order";
    public static final String YINLIAN_WECHAT_URL = "https://api-mop.chinaums.com/v1/netpay/wx/app-pre-order";
}
