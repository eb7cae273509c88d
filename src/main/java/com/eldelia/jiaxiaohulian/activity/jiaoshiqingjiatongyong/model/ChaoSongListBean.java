/*
 * Holds one selectable recipient as five plain fields with getters and setters, carrying the same
 * four strings as ChaoSongListModel.DataBean plus a selection flag.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshiqingjiatongyong.model;

import java.io.Serializable;

/**
 * A teacher who can be copied on (抄送) a leave request, and whether the user has chosen them.
 */
public class ChaoSongListBean implements Serializable {
    private String BPImage;
    private String gid;
    private String realname;
    private String userid;
    /**
     * Starts false, so a freshly built bean counts as unselected until setCheck(true) is called;
     * being a primitive it can never be null, unlike the four strings above.
     */
    private boolean check;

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
