/*
 * Plain data holder that wraps a single private code string.
 */
package com.eldelia.jiaxiaohulian.activity.yikatong.bean;

public class WxMiniCodeParam {
    private String code;
}
