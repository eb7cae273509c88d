/*
 * A mutable holder with public fields and no checks; until set, the ints are 0 and commentType and
 * replyUser are null.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.bean;

/**
 * 评论输入框的目标：第几条动态，公开评论还是回复某条评论（及其作者）。
 */
public class CommentConfig {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public Type commentType;
    public User replyUser;
}
