/*
 * Holds a reply whose DataBean carries name and schoolName, the values dengji, jinbi and xianhua,
 * and a list of image entries.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

import java.util.List;

public class MineInfoModel {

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

    public static class DataBean {

        /**
         * dengji is an int while jinbi and xianhua are strings, so dengji reads 0 when unset and
         * the other two read null; showing them side by side needs that difference handled, for
         * example String.valueOf on dengji.
         */
        private int dengji;
        private String jinbi;
        /**
         * List of ListBean entries, null rather than empty when unset; the stored list itself is
         * returned, not a copy.
         */
        private List<ListBean> list;
        private String name;
        private String schoolName;
        private String xianhua;

        public int getDengji() {
            return dengji;
        }

        public void setDengji(int dengji) {
            this.dengji = dengji;
        }

        public String getJinbi() {
            return jinbi;
        }

        public void setJinbi(String jinbi) {
            this.jinbi = jinbi;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getXianhua() {
            return xianhua;
        }

        public void setXianhua(String xianhua) {
            this.xianhua = xianhua;
        }

        /**
         * One image entry: title, image address, link address and isCache, all strings; isCache is
         * a string, so any check on it must be a string comparison.
         */
        public static class ListBean {

            private String imageLinkUrl;
            private String imageTitle;
            private String imageUrl;
            private String isCache;

            public String getImageLinkUrl() {
                return imageLinkUrl;
            }

            public void setImageLinkUrl(String imageLinkUrl) {
                this.imageLinkUrl = imageLinkUrl;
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
        }
    }
}
