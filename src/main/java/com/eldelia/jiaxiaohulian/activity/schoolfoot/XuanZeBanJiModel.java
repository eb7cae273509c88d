/*
 * Plain holder of four strings for one class and its grade. FaBiaoActivity parses a JSON list of
 * these with Gson and uses only classname to build its label. Gson fills the fields by name, so
 * renaming a field stops it from being read out of the picker's JSON.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

/**
 * 发布足迹时选中的一个班级（班级与年级的 id 和名字）。
 */
public class XuanZeBanJiModel {
    private String classid;
    private String classname;
    private String gradeid;
    private String gradename;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getGradeid() {
        return gradeid;
    }

    public void setGradeid(String gradeid) {
        this.gradeid = gradeid;
    }

    public String getGradename() {
        return gradename;
    }

    public void setGradename(String gradename) {
        this.gradename = gradename;
    }
}
