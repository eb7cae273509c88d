package com.eldelia.jiaxiaohulian.activity.auth.model;

import java.io.Serializable;
import java.util.List;

public class LoginNewModel1 implements Serializable {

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

    public static class DataBean implements Serializable {

        private String shenfen;
        private String token;
        private List<UserInfoBean> userInfo;
        private String zuserid;

        public String getShenfen() {
            return shenfen;
        }

        public void setShenfen(String shenfen) {
            this.shenfen = shenfen;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<UserInfoBean> getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(List<UserInfoBean> userInfo) {
            this.userInfo = userInfo;
        }

        public String getZuserid() {
            return zuserid;
        }

        public void setZuserid(String zuserid) {
            this.zuserid = zuserid;
        }

        public static class UserInfoBean {

            private String name;
            private String personHuanxin;
            private String schoolHuanxin;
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
