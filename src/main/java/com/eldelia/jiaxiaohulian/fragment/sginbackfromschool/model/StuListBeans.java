package com.eldelia.jiaxiaohulian.fragment.sginbackfromschool.model;

/**
 * A student of the class being released (the release screen keeps a list of them).
 */
public class StuListBeans {
    private String stuId;
    private String stuName;

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }
}
