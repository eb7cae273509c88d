/*
 * Holds one student-info response: a result code string and a list of student entries, each with
 * id, grade and class names, name, image URL and xkremark. It only stores what it is given and
 * does no checking, so a getter returns null for any value that was never set.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import java.util.List;

public class GetStuInfoModell {

    private String resultCode;
    /**
     * Stays null until setData is called, so callers that read the list must allow for that.
     */
    private List<DataBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One student entry; every field is a plain string, ids included.
     */
    public static class DataBean {

        private String StuId;
        private String GradeName;
        private String ClassName;
        private String StuName;
        private String ImageUrl;
        private String xkremark;

        public String getStuId() {
            return StuId;
        }

        public void setStuId(String StuId) {
            this.StuId = StuId;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String ClassName) {
            this.ClassName = ClassName;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String StuName) {
            this.StuName = StuName;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getXkremark() {
            return xkremark;
        }

        public void setXkremark(String xkremark) {
            this.xkremark = xkremark;
        }
    }
}
