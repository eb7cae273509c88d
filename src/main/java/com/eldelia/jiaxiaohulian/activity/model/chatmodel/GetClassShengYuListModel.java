/*
 * Holds a resultCode and a list of entries, each giving four strings: parentName, stuName, userId
 * and userName.
 */
package com.eldelia.jiaxiaohulian.activity.model.chatmodel;

import java.util.List;

public class GetClassShengYuListModel {

    /**
     * Null until setData runs; callers iterating it must handle that case as well as an empty
     * list.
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

    public static class DataBean {

        /**
         * parentName and stuName are plain text, with no link to the user fields enforced here.
         */
        private String parentName;
        private String stuName;
        /**
         * userId and userName are separate strings; nothing checks that either is set or that they
         * belong together.
         */
        private String userId;
        private String userName;

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
