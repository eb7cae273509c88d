/*
 * A mutable bean for one comment. toReplyUser stays null unless set; DatasUtil.createReplyComment
 * fills user with DatasUtil.curUser and toReplyUser with the person answered, and leaves id null.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.bean;

/**
 * 一条评论：评论人、内容，回复别人时还有被回复的人。
 */
public class CommentItem {
    private String id;
    private User user;
    private User toReplyUser;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getToReplyUser() {
        return toReplyUser;
    }

    public void setToReplyUser(User toReplyUser) {
        this.toReplyUser = toReplyUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
