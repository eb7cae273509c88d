/*
 * Gathers one reply in a single tree: a result code, then a DataBean holding three lists of
 * entries and a handful of single strings. Each list element is its own nested bean with text
 * fields only. Every getter hands back the stored reference, so a list that was never set is null,
 * not empty, and changes made through a returned list show in this object.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

import java.util.List;

public class HomeModel {

    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Nothing checks any of these fields, so a screen reading getKeFuPhone, getPopUpUrl or any
     * other getter here must allow for null.
     */
    public static class DataBean {

        /**
         * Banner entries in the order they were set; paixu in each entry is carried as text, and
         * no sorting happens here.
         */
        private List<BannerTopListBean> bannerTopList;
        private List<GuangGaoListBean> guangGaoList;
        private String keFuPhone;
        private String keFuWxImg;
        private String moreGonggaoUrl;
        private List<NineGeDataListBean> nineGeDataList;
        private String popUpUrl;
        /**
         * shijiazhuanggonggao and shijiazhuanggonggaourl are independent strings; nothing ties one
         * to the other, so either may be set without the other.
         */
        private String shijiazhuanggonggao;
        private String shijiazhuanggonggaourl;

        public List<BannerTopListBean> getBannerTopList() {
            return bannerTopList;
        }

        public void setBannerTopList(List<BannerTopListBean> bannerTopList) {
            this.bannerTopList = bannerTopList;
        }

        public List<GuangGaoListBean> getGuangGaoList() {
            return guangGaoList;
        }

        public void setGuangGaoList(List<GuangGaoListBean> guangGaoList) {
            this.guangGaoList = guangGaoList;
        }

        public String getKeFuPhone() {
            return keFuPhone;
        }

        public void setKeFuPhone(String keFuPhone) {
            this.keFuPhone = keFuPhone;
        }

        public String getKeFuWxImg() {
            return keFuWxImg;
        }

        public void setKeFuWxImg(String keFuWxImg) {
            this.keFuWxImg = keFuWxImg;
        }

        public String getMoreGonggaoUrl() {
            return moreGonggaoUrl;
        }

        public void setMoreGonggaoUrl(String moreGonggaoUrl) {
            this.moreGonggaoUrl = moreGonggaoUrl;
        }

        public List<NineGeDataListBean> getNineGeDataList() {
            return nineGeDataList;
        }

        public void setNineGeDataList(List<NineGeDataListBean> nineGeDataList) {
            this.nineGeDataList = nineGeDataList;
        }

        public String getPopUpUrl() {
            return popUpUrl;
        }

        public void setPopUpUrl(String popUpUrl) {
            this.popUpUrl = popUpUrl;
        }

        public String getShijiazhuanggonggao() {
            return shijiazhuanggonggao;
        }

        public void setShijiazhuanggonggao(String shijiazhuanggonggao) {
            this.shijiazhuanggonggao = shijiazhuanggonggao;
        }

        public String getShijiazhuanggonggaourl() {
            return shijiazhuanggonggaourl;
        }

        public void setShijiazhuanggonggaourl(String shijiazhuanggonggaourl) {
            this.shijiazhuanggonggaourl = shijiazhuanggonggaourl;
        }

        /**
         * One banner entry of five strings; note the lower-case names imageurl and linkurl, which
         * differ from imageUrl and linkUrl in the other two beans.
         */
        public static class BannerTopListBean {

            private String bnid;
            private String imageurl;
            private String linkurl;
            private String paixu;
            private String tag;

            public String getBnid() {
                return bnid;
            }

            public void setBnid(String bnid) {
                this.bnid = bnid;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getLinkurl() {
                return linkurl;
            }

            public void setLinkurl(String linkurl) {
                this.linkurl = linkurl;
            }

            public String getPaixu() {
                return paixu;
            }

            public void setPaixu(String paixu) {
                this.paixu = paixu;
            }

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * title and imageUrl have getters but no setters, so outside this class they can be filled
         * only by reflection, for example a field-based JSON mapper, while linkUrl alone can also
         * be set in code.
         */
        public static class GuangGaoListBean {

            private String linkUrl;
            private String title;
            private String imageUrl;

            public String getTitle() {
                return title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }

        /**
         * One grid entry with an id, title, image address, link and isCache; isCache is a string,
         * not a boolean, so any test on it is a string comparison.
         */
        public static class NineGeDataListBean {

            private String imageId;
            private String imageTitle;
            private String imageUrl;
            private String isCache;
            private String linkUrl;

            public String getImageId() {
                return imageId;
            }

            public void setImageId(String imageId) {
                this.imageId = imageId;
            }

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

            public String getIsCache() {
                return isCache;
            }

            public void setIsCache(String isCache) {
                this.isCache = isCache;
            }

            public String getLinkUrl() {
                return linkUrl;
            }

            public void setLinkUrl(String linkUrl) {
                this.linkUrl = linkUrl;
            }
        }
    }
}
