/*
 * One like: the liker and an id, the kind of string the contract's deleteFavort and
 * update2DeleteFavort take as favortId.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.bean;

/**
 * 一个赞：点赞的用户。
 */
public class FavortItem {
    private String id;
    private User user;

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
}
