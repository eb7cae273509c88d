/*
 * A single public url field, null until assigned, with no accessors or checks.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.bean;

/**
 * 动态里的一张图片。
 */
public class PhotoInfo {
    public String url;
}
