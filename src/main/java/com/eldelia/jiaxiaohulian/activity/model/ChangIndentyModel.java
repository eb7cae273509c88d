/*
 * Carries a result code and one data object that holds a list of identity entries, each five
 * strings with getters and setters. Reading an entry takes two null checks, getData() and then
 * getIdentityList(), since each level starts null.
 */
package com.eldelia.jiaxiaohulian.activity.model;

import java.util.List;

public class ChangIndentyModel {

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
         * The list passed to setIdentityList is kept by reference, so later edits to it by the
         * caller show through here.
         */
        private List<IdentityListBean> identityList;

        public List<IdentityListBean> getIdentityList() {
            return identityList;
        }

        public void setIdentityList(List<IdentityListBean> identityList) {
            this.identityList = identityList;
        }

        /**
         * Holds personHuanxin and schoolHuanxin beside userId and type, the same two Huanxin
         * fields that ChangeChildModel.StulistBean carries.
         */
        public static class IdentityListBean {

            private String name;
            private String personHuanxin;
            private String schoolHuanxin;
            /**
             * Text, so checks against it compare strings with equals.
             */
            private String type;
            private String userId;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPersonHuanxin() {
                return personHuanxin;
            }

            public void setPersonHuanxin(String personHuanxin) {
                this.personHuanxin = personHuanxin;
            }

            public String getSchoolHuanxin() {
                return schoolHuanxin;
            }

            public void setSchoolHuanxin(String schoolHuanxin) {
                this.schoolHuanxin = schoolHuanxin;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
