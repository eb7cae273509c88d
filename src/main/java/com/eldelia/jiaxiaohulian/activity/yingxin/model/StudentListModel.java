/*
 * Carries the student-list answer of one class: a result code, a state, a message and the
 * students. Only resultCode has a setter; state, msg and data have getters alone, as do the
 * students' fields.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin.model;

import java.util.List;

public class StudentListModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    private String state;
    private String msg;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A student of the class: name, the number the sign-in is made under, and "1" once signed in. */
    public static class DataBean {
        private String studentName;
        private String studentNumber;
        private String signState;

        public String getStudentName() {
            return studentName;
        }

        public String getStudentNumber() {
            return studentNumber;
        }

        public String getSignState() {
            return signState;
        }
    }
}
