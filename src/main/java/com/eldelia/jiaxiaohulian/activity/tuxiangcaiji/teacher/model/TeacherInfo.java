/*
 * Holds a String resultCode and a list of entries, each carrying only a BPImage String. The list
 * is null until set, and an empty list yields no image.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

import java.util.List;

public class TeacherInfo {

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
     * Single-field entry whose getter keeps the capitalised name, getBPImage.
     */
    public static class DataBean {

        private String BPImage;

        public String getBPImage() {
            return BPImage;
        }

        public void setBPImage(String BPImage) {
            this.BPImage = BPImage;
        }
    }
}
