package com.eldelia.jiaxiaohulian.activity.auth.MdaoUtil;

/**
 * The terms-accepted mark of one login: id is the login phone as stored in preferences, agree is
 * set once the terms dialog was accepted and the login went through. Kept by DBHelper.
 */
public class LoginCunChu {
    private String id;
    private boolean agree;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }
}
