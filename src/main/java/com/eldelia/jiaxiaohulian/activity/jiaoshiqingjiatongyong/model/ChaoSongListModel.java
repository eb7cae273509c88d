/*
 * Wraps a list of recipient entries with a result code, each entry carrying the same four strings
 * as ChaoSongListBean but no selection flag.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model;

import java.util.List;

public class ChaoSongListModel {

    /**
     * Null until setData is called; the setter keeps the list passed in rather than a copy, so
     * callers see later changes made to that list.
     */
    private List<DataBean> data;
    private String resultCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Has no check field, so selection state has to be kept outside this type, for example in
     * ChaoSongListBean.
     */
    public static class DataBean {

        private String BPImage;
        private String gid;
        private String realname;
        private String userid;

        public String getBPImage() {
            return BPImage;
        }

        public void setBPImage(String BPImage) {
            this.BPImage = BPImage;
        }

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
