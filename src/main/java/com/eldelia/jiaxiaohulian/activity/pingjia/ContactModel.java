package com.eldelia.jiaxiaohulian.activity.pingjia;

import java.util.List;

/** A class's parents handed to the evaluation screen as JSON {"stulist":[contact, ...]}: the student of each. */
public class ContactModel {
    private List<StulistBean> stulist;

    public List<StulistBean> getStulist() {
        return stulist;
    }

    public static class StulistBean {
        private String stuid;
        private String studentName;
        private String classname;
        private String icon;

        public String getStuid() {
            return stuid;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getClassname() {
            return classname;
        }

        public String getIcon() {
            return icon;
        }
    }
}
