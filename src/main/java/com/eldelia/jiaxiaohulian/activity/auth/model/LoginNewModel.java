/*
 * Holds the answer as nested Serializable beans with getters only, so the whole tree can be put
 * into an Intent as a single extra.
 */
package com.eldelia.jiaxiaohulian.activity.auth.model;

import java.io.Serializable;
import java.util.List;

/**
 * The older login answer the terms screen carries on: the token, the default identity ("0" means
 * the user picks one) and the identities of the login.
 */
public class LoginNewModel implements Serializable {
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested bean must stay Serializable too. A non-serializable field value would make
     * writing the answer throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String token;
        private String defultIdentity;
        private List<IdentityListBean> identityList;

        public String getToken() {
            return token;
        }

        public String getDefultIdentity() {
            return defultIdentity;
        }

        public List<IdentityListBean> getIdentityList() {
            return identityList;
        }

        /**
         * One identity of the login, described by its type, user id and name strings.
         */
        public static class IdentityListBean implements Serializable {
            private String type;
            private String userId;
            private String name;

            public String getType() {
                return type;
            }

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
