/*
 * Holds a response of only an int return_code and a return_msg string, the same two fields
 * QinQingHaoAllBind has, but with no data.
 */
package com.eldelia.jiaxiaohulian.activity.qinqinghao;

public class QinQingHaoUnbind {

    private int return_code;
    private String return_msg;

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }
}
