/*
 * Immutable: the three fields are final and set once in the constructor, so one instance can be
 * shared by posts, likes and comments; any field may be null.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.bean;

/**
 * 校友圈里的一个用户：发表人、点赞人或评论人。
 */
public class User {
    private final String id;
    private final String name;
    private final String headUrl;

    public User(String id, String name, String headUrl) {
        this.id = id;
        this.name = name;
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
