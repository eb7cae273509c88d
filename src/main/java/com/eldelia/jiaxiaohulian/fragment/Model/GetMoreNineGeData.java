/*
 * Declares only nested types. GetMoreNineGeData and its DataBean hold no fields. Nine static
 * classes inside DataBean share one shape: an imageTitle and an imageUrl string, each null until
 * set, with plain getters and setters. The nine are still distinct types, so a list of one cannot
 * be assigned to a variable typed as another.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

public class GetMoreNineGeData {


    /**
     * Holds no fields of its own; it only groups the nine bean types below.
     */
    public static class DataBean {


        /**
         * One titled picture: imageTitle is the text and imageUrl the picture address, both stored
         * as given.
         */
        public static class BanBanTongListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same two fields as BanBanTongListBean, as a separate class.
         */
        public static class FenXiangPingTaiListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same imageTitle and imageUrl pair as the others.
         */
        public static class GeRenTifenListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same two-string shape; nothing ties imageUrl to any format.
         */
        public static class JiaoWuGuanLiListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same imageTitle and imageUrl pair, with no checks.
         */
        public static class JiaoXueGuanLiListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same two-string shape as its siblings.
         */
        public static class ShengHuoJiaoFeiListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same imageTitle and imageUrl pair, null until set.
         */
        public static class WoDeXiaoYuanListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same two-string shape as the other beans here.
         */
        public static class XiaoNeiYingYongListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Last of the nine beans, same imageTitle and imageUrl pair.
         */
        public static class XieTongBanGongListBean {

            private String imageTitle;
            private String imageUrl;

            public String getImageTitle() {
                return imageTitle;
            }

            public void setImageTitle(String imageTitle) {
                this.imageTitle = imageTitle;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
