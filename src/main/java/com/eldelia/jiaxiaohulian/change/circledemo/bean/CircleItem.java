/*
 * A mutable data holder for one circle post, filled through setters and read through getters with
 * no checks. The three list fields start as empty ArrayLists, so a post without photos, likes or
 * comments can be iterated without a null check unless a setter stores null. The getters hand out
 * the lists themselves, so adding to or removing from a returned list changes the post.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 校友圈的一条动态。type "1" 链接，"2" 文字或图片，"3" 视频。
 */
public class CircleItem {
    private String id;
    private String content;
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String createTime;
    /**
     * Stored as a String, so callers must compare it with equals, not ==.
     */
    private String type;
    /**
     * linkImg and linkTitle are plain strings with no check tying them to the type.
     */
    private String linkImg;
    private String linkTitle;
    /**
     * videoUrl and videoImgUrl are plain strings; nothing here requires them to be set for any
     * type.
     */
    private String videoUrl;
    private String videoImgUrl;
    private User user;
    /**
     * Starts empty rather than null; setPhotos can still replace it with null.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    private List<FavortItem> favorters = new ArrayList<>();
    private List<CommentItem> comments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public List<FavortItem> getFavorters() {
        return favorters;
    }

    public void setFavorters(List<FavortItem> favorters) {
        this.favorters = favorters;
    }

    public List<CommentItem> getComments() {
        return comments;
    }

    public void setComments(List<CommentItem> comments) {
        this.comments = comments;
    }
}
