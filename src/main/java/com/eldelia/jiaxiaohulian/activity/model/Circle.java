/*
 * Models a nested list: one data object holds a list of Items, each with content, images, three
 * link strings, msgId, msgtype, time, an author userId and userNick, a videos string, and two
 * nested lists, goods and rebacks. Unlike most other types in this package it has no resultCode
 * field, so the only state it carries is whether data and items are set.
 */
package com.eldelia.jiaxiaohulian.activity.model;

import java.util.List;

public class Circle {

    /**
     * Null until setData runs; with no result code beside it, a null check here is all a caller
     * has.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as the list given to setItems; it may be null or empty, and callers need to handle
         * both before indexing into it.
         */
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public void setItems(List<Items> items) {
            this.items = items;
        }

        public static class Items {

            private String content;
            /**
             * Each Goods holds only a userId and userNick, so the list's size gives its count;
             * null means the list was never set, not that it is empty.
             */
            private List<Goods> goods;
            /**
             * A list of strings, while videos below is a single String, so code handling both must
             * treat the two fields differently.
             */
            private List<String> images;
            private String linkImage;
            private String linkTitle;
            private String linkUrl;
            private String msgId;
            /**
             * Text; branching on it compares strings, and calling equals on a constant keeps a
             * null value from throwing.
             */
            private String msgtype;
            /**
             * Each Rebacks entry carries its own rebackId plus a userId and userNick; the list
             * keeps the order it was given.
             */
            private List<Rebacks> rebacks;
            /**
             * Held as text, so sorting items by time needs parsing first; string order matches
             * time order only if every value shares one fixed-width format.
             */
            private String time;
            private String userId;
            private String userNick;
            private String videos;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<Goods> getGoods() {
                return goods;
            }

            public void setGoods(List<Goods> goods) {
                this.goods = goods;
            }

            public List<String> getImages() {
                return images;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }

            public String getLinkImage() {
                return linkImage;
            }

            public void setLinkImage(String linkImage) {
                this.linkImage = linkImage;
            }

            public String getLinkTitle() {
                return linkTitle;
            }

            public void setLinkTitle(String linkTitle) {
                this.linkTitle = linkTitle;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }

            public String getMsgId() {
                return msgId;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public String getMsgtype() {
                return msgtype;
            }

            public void setMsgtype(String msgtype) {
                this.msgtype = msgtype;
            }

            public List<Rebacks> getRebacks() {
                return rebacks;
            }

            public void setRebacks(List<Rebacks> rebacks) {
                this.rebacks = rebacks;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserNick() {
                return userNick;
            }

            public void setUserNick(String userNick) {
                this.userNick = userNick;
            }

            public String getVideos() {
                return videos;
            }

            public void setVideos(String videos) {
                this.videos = videos;
            }

            /**
             * Has the same two fields as the author fields of Items and of Rebacks, but the types
             * are separate, so one cannot stand in for another.
             */
            public static class Goods {

                private String userId;
                private String userNick;

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUserNick() {
                    return userNick;
                }

                public void setUserNick(String userNick) {
                    this.userNick = userNick;
                }
            }

            /**
             * Adds reback and rebackId to the same userId and userNick pair that Goods has.
             */
            public static class Rebacks {

                private String reback;
                private String rebackId;
                private String userId;
                private String userNick;

                public String getReback() {
                    return reback;
                }

                public void setReback(String reback) {
                    this.reback = reback;
                }

                public String getRebackId() {
                    return rebackId;
                }

                public void setRebackId(String rebackId) {
                    this.rebackId = rebackId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUserNick() {
                    return userNick;
                }

                public void setUserNick(String userNick) {
                    this.userNick = userNick;
                }
            }
        }
    }
}
