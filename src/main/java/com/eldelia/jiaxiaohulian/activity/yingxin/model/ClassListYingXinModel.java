/*
 * Carries a class-list answer for the welcome sign-in: a state, a message and the classes, each
 * with an id and a name.
 */
package com.eldelia.jiaxiaohulian.activity.yingxin.model;

import java.util.List;

public class ClassListYingXinModel {

    private List<DataBean> data;
    private String msg;
    private String state;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A class of the list; className has a getter but no setter, while classId has both.
     */
    public static class DataBean {

        private String classId;
        private String className;

        public String getClassName() {
            return className;
        }

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }
    }
}
